/*
 * Exercises the photo editor and the MorphView inside it, including the view's GL thread. Touches
 * are dispatched on the main thread while the view handles them on the GL thread. Each drag
 * therefore holds that thread until every event has been sent, then waits with waitForGl for the
 * queued work and its main-thread callbacks before any image is read. The tests compare pixel
 * arrays of the before and after bitmaps to prove that a stroke, undo, redo, shake or cancel
 * changed or restored the image. Other tests cover loading a rotated camera file, the compare
 * screen, the share menu, the brush-size seek bar and the help screens.
 */
package com.selsavia.ftuappcore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selsavia.ftumorph.MorphView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * The simulator's editor (PlasticSurgery) and the native MorphViewRenderer behind its MorphView.
 */
public class PlasticSurgeryTest extends AppTest {

    /** Waits for the touches, undo, redo and resets queued on the GL thread, then for their callbacks. */
    private static void waitForGl(MorphView view) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The GL queue runs tasks in order, so this latch is released only after all work queued
        // before it has run.
        view.queueEvent(done::countDown);
        // The ten-second bound turns a stuck GL thread into a test failure instead of a hang.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Runs the main-thread callbacks that the GL work posted, such as enabling or disabling
        // the undo and redo buttons.
        idle();
    }

    /**
     * A finger put down at the first point, moved through the others and lifted, in image pixels.
     * As on a device, each event is recycled once dispatched, here while the GL thread is still busy.
     */
    private static void drag(MorphView view, int lastAction, float[]... points) throws InterruptedException {
        // Touch coordinates are relative to the window, so the view's window offset is added to
        // each image-pixel point.
        int[] origin = new int[2];
        view.getLocationInWindow(origin);
        CountDownLatch dispatched = new CountDownLatch(1);
        // Holds the GL thread until every event has been dispatched and recycled, so the view must
        // not read a MotionEvent after dispatch returns.
        view.queueEvent(() -> {
            try {
                dispatched.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        for (int i = 0; i < points.length; i++) {
            // The first point is DOWN, the last is lastAction and the rest are MOVE. For example,
            // four points give DOWN, MOVE, MOVE, UP, and with two points there is no MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? lastAction : MotionEvent.ACTION_MOVE;
            // Uses down time 0 and event time i, so the events are one millisecond apart.
            MotionEvent event = MotionEvent.obtain(0, i, action, points[i][0] + origin[0], points[i][1] + origin[1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        // Frees the GL thread only after the whole gesture is sent, then waits for everything the
        // gesture queued.
        dispatched.countDown();
        waitForGl(view);
    }

    private static int[] pixels(Bitmap bitmap) {
        // The array is row-major with a stride equal to the width, so index i maps to x = i %
        // width and y = i / width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static PlasticSurgery openEditor(Intent intent) {
        // setClass keeps the incoming intent's action and extras, which carry the photo path and
        // orientation, while pointing the intent at the editor.
        return start(PlasticSurgery.class, intent.setClass(RuntimeEnvironment.getApplication(), PlasticSurgery.class));
    }

    private static MorphView morphView(PlasticSurgery editor) {
        // The MorphView sits as the first child of the container, not under its own id.
        return (MorphView) ((ViewGroup) editor.findViewById(R.id.llMorphContainer)).getChildAt(0);
    }

    @Test
    public void reshapeUndoRedoAndShakeToReset() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is registered before the editor starts, so it already exists when the
        // editor looks for a sensor to detect shakes.
        shadowOf(sensors).addSensor(accelerometer);
        PlasticSurgery editor = openEditor(new Intent());
        // After 500 ms the help screen opens by itself.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(PlasticSurgeryHelpInfo.class.getName(), target(nextStarted(editor)));
        editor.findViewById(R.id.btnInfo).performClick();
        assertEquals(PlasticSurgeryDemo.class.getName(), target(nextStarted(editor)));
        MorphView view = morphView(editor);
        // The view's radius sets how far from the stroke a pixel may change.
        int radius = view.getMorphRadius();
        int[] before = pixels(view.getBeforeImage());
        // With no stroke yet, undo starts disabled.
        assertFalse(editor.findViewById(R.id.btnUndo).isEnabled());

        // The sample photo is a disc around (128, 128): push its edge to the right.
        drag(view, MotionEvent.ACTION_UP, new float[]{150, 128}, new float[]{175, 128}, new float[]{200, 128}, new float[]{200, 128});
        int[] after = pixels(view.getAfterImage());
        int changed = 0;
        for (int i = 0; i < after.length; i++) {
            if (after[i] != before[i]) {
                changed++;
                // Uses 256 as the sample photo's width to turn the index into x and y.
                float x = i % 256, y = i / 256;
                // Measures distance to the segment from (150, 128) to (200, 128): past either end
                // it is the distance to that end, and between the ends it is the vertical offset.
                // For example, (210, 128) gives 10 and (170, 140) gives 12.
                float fromStroke = x < 150 ? (float) Math.hypot(x - 150, y - 128) : x > 200 ? (float) Math.hypot(x - 200, y - 128) : Math.abs(y - 128);
                // The extra pixel allows for rounding at the brush's edge.
                assertTrue("changed far from the stroke at " + x + "," + y, fromStroke <= radius + 1);
            }
        }
        // More than 100 changed pixels rules out a stroke that did almost nothing.
        assertTrue(changed > 100);
        assertTrue(editor.findViewById(R.id.btnUndo).isEnabled());
        assertFalse(editor.findViewById(R.id.btnRedo).isEnabled());

        editor.findViewById(R.id.btnUndo).performClick();
        waitForGl(view);
        // Undo brings the after image back to the original, pixel for pixel.
        assertArrayEquals(before, pixels(view.getAfterImage()));
        assertTrue(editor.findViewById(R.id.btnRedo).isEnabled());
        // This first undo also starts the shake-to-reset tip screen.
        assertEquals(PlasticSurgeryShakeInfo.class.getName(), target(nextStarted(editor)));

        editor.findViewById(R.id.btnRedo).performClick();
        waitForGl(view);
        // Redo reproduces exactly the pixels that the stroke had produced.
        assertArrayEquals(after, pixels(view.getAfterImage()));

        // An x reading of 20 counts as a shake: it resets the image and clears both undo and redo.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{20, 0, 0}).setTimestamp(1).build());
        waitForGl(view);
        assertArrayEquals(before, pixels(view.getAfterImage()));
        assertFalse(editor.findViewById(R.id.btnUndo).isEnabled());
        assertFalse(editor.findViewById(R.id.btnRedo).isEnabled());
    }

    @Test
    public void compareSaveAndSendTheDoctorBothPhotos() throws Exception {
        // Writes a blank 40 by 20 JPEG for the editor to load by its path.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The path travels as the intent action, and orientation 90 rotates the 40 by 20 image so
        // it loads 20 wide.
        PlasticSurgery editor = openEditor(new Intent(photo.getPath()).putExtra("orientation", 90));
        MorphView view = morphView(editor);
        assertEquals(20, view.getBeforeImage().getWidth());
        // Discards one started intent, so the next read belongs to the compare tap.
        nextStarted(editor);

        editor.findViewById(R.id.btnCompare).performClick();
        ActivityController<BeforeAfterActivity> compare = Robolectric.buildActivity(BeforeAfterActivity.class, nextStarted(editor)).setup();
        // The compare screen's after image is 40 tall, the rotated portrait.
        assertEquals(40, ((ImageView) compare.get().findViewById(R.id.image_after)).getDrawable().getIntrinsicHeight());
        // A second compare screen closes after the first has recycled and cleared the photos.
        ActivityController<BeforeAfterActivity> second = Robolectric.buildActivity(BeforeAfterActivity.class).setup();
        // The first compare screen is torn down before the second, which matches the order the
        // comment above describes.
        compare.get().finish();
        compare.destroy();
        second.get().finish();
        second.destroy();

        share(editor, "Save to Album");
        // Saving to the album ends in a dialog titled "Saved".
        assertEquals("Saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        share(editor, "Share with a Friend");
        // Sharing with a friend starts a chooser, and the email intent sits inside its
        // EXTRA_INTENT.
        Intent email = nextStarted(editor).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("My before and after from the Marlowe Plastic Surgery app", email.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri sideBySide = email.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", sideBySide.getScheme());
        // The shared stream is a content Uri holding an image 40 wide: two 20-wide photos side by
        // side.
        assertEquals(40, BitmapFactory.decodeStream(editor.getContentResolver().openInputStream(sideBySide)).getWidth());

        share(editor, "Send to Dr. Marlowe");
        Intent consult = nextStarted(editor);
        // The send-to-doctor choice opens the consult tab with file Uris for both photos, and both
        // files have content.
        assertEquals(BottomNavigation.REQUEST_CONSULTATION, consult.getIntExtra(BottomNavigation.SELECTED_TAB, -1));
        Uri after = consult.getParcelableExtra(BottomNavigation.AFTER_IMAGE);
        assertTrue(new File(((Uri) consult.getParcelableExtra(BottomNavigation.BEFORE_IMAGE)).getPath()).length() > 0);
        assertTrue(new File(after.getPath()).length() > 0);

        share(editor, "Share on Facebook");
        // Without the social app installed, a toast reports the failure and the editor stays open.
        assertEquals("Could not post photo to Facebook. Please check that you have the Facebook app installed.", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void aPhotoThatIsNotAnImageClosesTheEditor() throws Exception {
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.jpg");
        // ASCII text saved under a .jpg name cannot be decoded as an image.
        Files.write(notes.toPath(), "not a photo".getBytes(StandardCharsets.US_ASCII));
        ActivityController<PlasticSurgery> editor = Robolectric.buildActivity(PlasticSurgery.class,
                new Intent(notes.getPath()).setClass(RuntimeEnvironment.getApplication(), PlasticSurgery.class)).create();
        // The decode failure is shown in a toast during create, and the editor finishes itself.
        assertEquals("Failed load image", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.get().isFinishing());
        editor.destroy();
    }

    /** Taps the share button, then the named choice, and waits for the side-by-side image. */
    private static void share(PlasticSurgery editor, String choice) throws InterruptedException {
        editor.findViewById(R.id.btnShare).performClick();
        // The latest dialog is the choice list that the share tap just opened.
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(choices).getItems();
        // Choices are matched by their label, not their position, and every matching item is
        // clicked.
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(choice)) {
                shadowOf(choices).clickOnItem(i);
            }
        }
        waitBehindProgress();
    }

    @Test
    public void brushSizeFollowsTheSeekBarFrom8To64() {
        PlasticSurgery editor = openEditor(new Intent());
        SeekBar seekBar = editor.findViewById(R.id.sbSeekbar);
        TextView size = editor.findViewById(R.id.txtSize);
        StrokePreview preview = editor.findViewById(R.id.preview);
        // The preview shows a diameter, twice the view's radius.
        assertEquals(2 * morphView(editor).getMorphRadius(), preview.getBrushSize());
        seekBar.setProgress(0);
        assertEquals("8", size.getText().toString());
        // Progress 0 gives radius 8, shown as diameter 16 in the preview.
        assertEquals(16, preview.getBrushSize());
        seekBar.setProgress(56);
        assertEquals("64", size.getText().toString());
        // Progress 56 gives radius 64, so radius = progress + 8 over the range 8 to 64.
        assertEquals(64, morphView(editor).getMorphRadius());
    }

    @Test
    public void rendererKeepsItsRadiusWarpsByModeAndRestoresOnCancel() throws Exception {
        // A dark disc of radius 20 around (64, 64) on white.
        Bitmap disc = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        disc.eraseColor(Color.WHITE);
        Paint dark = new Paint();
        dark.setColor(Color.BLACK);
        new Canvas(disc).drawCircle(64, 64, 20, dark);
        MorphView view = new MorphView(RuntimeEnvironment.getApplication(), disc);
        int[] before = pixels(view.getBeforeImage());

        view.setMorphRadius(100);
        // setMorphRadius clamps its value into 8 to 64: 100 becomes 64.
        assertEquals(64, view.getMorphRadius());
        view.setMorphRadius(2);
        // A radius of 2 is raised to the minimum of 8.
        assertEquals(8, view.getMorphRadius());
        view.setMorphRadius(32);

        drag(view, MotionEvent.ACTION_CANCEL, new float[]{64, 64}, new float[]{80, 64}, new float[]{96, 64});
        // A cancelled stroke is rolled back, so the image is unchanged and there is nothing to
        // undo.
        assertArrayEquals(before, pixels(view.getAfterImage()));
        assertFalse(view.undoAvailable());

        // Going back and forth between x 63 and 65 works the brush over the disc's centre without
        // moving it.
        float[] left = {63, 64}, right = {65, 64};
        view.setMorphMode(MorphView.MorphMode.Grow);
        assertEquals(MorphView.MorphMode.Grow, view.getMorphMode());
        drag(view, MotionEvent.ACTION_UP, left, right, left, right, left, right, left, right, left, right, left, right);
        assertEquals(Color.WHITE, view.getBeforeImage().getPixel(64 + 23, 64));
        // (87, 64) lies outside the disc of radius 20 and starts white, and Grow darkens it.
        assertTrue(Color.red(view.getAfterImage().getPixel(64 + 23, 64)) < 128);

        view.resetImage();
        view.setMorphMode(MorphView.MorphMode.Shrink);
        drag(view, MotionEvent.ACTION_UP, left, right, left, right, left, right, left, right, left, right, left, right);
        assertEquals(Color.BLACK, view.getBeforeImage().getPixel(64 + 17, 64));
        // (81, 64) lies inside the disc and starts black, and Shrink lightens it.
        assertTrue(Color.red(view.getAfterImage().getPixel(64 + 17, 64)) > 128);

        int[] shrunk = pixels(view.getAfterImage());
        view.setTouchMode(MorphView.TouchMode.DragAndZoom);
        assertEquals(MorphView.TouchMode.DragAndZoom, view.getTouchMode());
        drag(view, MotionEvent.ACTION_UP, new float[]{60, 64}, new float[]{80, 64}, new float[]{100, 70});
        // In DragAndZoom mode a drag pans the view and leaves the after image's pixels as they
        // were.
        assertArrayEquals(shrunk, pixels(view.getAfterImage()));

        // That drag moved the photo 20 to the right: growing under (84, 64) grows the disc at (64, 64).
        view.resetImage();
        view.setTouchMode(MorphView.TouchMode.Morph);
        view.setMorphMode(MorphView.MorphMode.Grow);
        float[] movedLeft = {83, 64}, movedRight = {85, 64};
        drag(view, MotionEvent.ACTION_UP, movedLeft, movedRight, movedLeft, movedRight, movedLeft, movedRight, movedLeft, movedRight, movedLeft, movedRight, movedLeft, movedRight);
        // The touch at x 84 lands on image x 64, and growing there darkens image pixel 41, to the
        // left of the disc.
        assertTrue(Color.red(view.getAfterImage().getPixel(64 - 23, 64)) < 128);
        // The view was made without an activity, so the test releases it itself.
        view.onDestroy();
    }

    @Test
    public void helpScreensShowTheirBalloonsAndCloseOnTap() {
        PlasticSurgeryDemo demo = start(PlasticSurgeryDemo.class);
        // Exactly one balloon is shown at a time, and tapping it shows the next. Tapping the last
        // one finishes the demo.
        int[] balloons = {R.id.ivScroll, R.id.ivReshape, R.id.ivSensitivity, R.id.ivImage};
        for (int shown : balloons) {
            for (int balloon : balloons) {
                assertEquals(balloon == shown, demo.findViewById(balloon).isShown());
            }
            demo.findViewById(shown).performClick();
        }
        assertTrue(demo.isFinishing());

        PlasticSurgeryHelpInfo help = start(PlasticSurgeryHelpInfo.class);
        // Tapping the help image closes that screen.
        help.findViewById(R.id.ivInfo).performClick();
        assertTrue(help.isFinishing());

        PlasticSurgeryShakeInfo shakeInfo = start(PlasticSurgeryShakeInfo.class);
        TextView tip = shakeInfo.findViewById(R.id.ivInfo);
        assertEquals("Tip: shake your phone to undo all changes and start over.", tip.getText().toString());
        // The shake tip closes on a tap of its text.
        tip.performClick();
        assertTrue(shakeInfo.isFinishing());
    }
}
