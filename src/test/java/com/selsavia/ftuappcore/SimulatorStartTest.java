/*
 * Drives PlasticSurgeryMain's start buttons under Robolectric and checks which intent each click
 * launches. The cases are the sample photo picker and its fallbacks, the storage permission
 * snackbar, camera and album results that open the editor, and the Bariatric tips screen placed
 * before the album. Photos are faked by writing a small JPEG with a chosen EXIF orientation and
 * registering RowsProvider under the media store authority, so media queries return that file's
 * path. The tests also change SharedData.msDoctorInfoData and the "App" preferences in place to
 * pick a branch.
 */
package com.selsavia.ftuappcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selsavia.ftuappcore.data.SharedData;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The simulator's start: sample photos, the camera and the album, and the Bariatric tips.
 */
public class SimulatorStartTest extends AppTest {
    /**
     * Both storage permissions, in the order given to onRequestPermissionsResult, so each denied
     * array holds one result per permission.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Clicks the view with the given id and returns nextStarted's answer for the activity. The
     * tests read that answer as the launched intent, and expect null when a click starts nothing,
     * as in the cancelled album case.
     */
    private static Intent tap(Activity activity, int button) {
        activity.findViewById(button).performClick();
        return nextStarted(activity);
    }

    /**
     * Grants both storage permissions before the activity starts. Without them, the camera button
     * starts the system permission request instead, as the denied-storage test shows.
     */
    private static PlasticSurgeryMain startWithStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        return start(PlasticSurgeryMain.class);
    }

    /** A photo file whose EXIF says it is turned by exifOrientation, with the media store row for it. */
    private static String photoInMediaStore(String exifOrientation) throws Exception {
        // Every call writes the same cache file, so a later call overwrites the earlier photo and
        // its orientation.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 20 bitmap saved as JPEG at quality 90 gives ExifInterface a real JPEG to
            // write the orientation tag into.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, exifOrientation);
        exif.saveAttributes();
        // answer resets RowsProvider, so every media store query after this returns the single
        // DATA row holding this file's path, whatever Uri was asked.
        Robolectric.setupContentProvider(RowsProvider.class, MediaStore.AUTHORITY);
        RowsProvider.answer(new String[]{MediaStore.Images.Media.DATA}, new Object[]{file.getPath()});
        return file.getPath();
    }

    @Test
    public void samplePhotoOpensThePickerOrTheOneSampleOrTheDefault() {
        PlasticSurgeryMain main = start(PlasticSurgeryMain.class);
        // Row 1 of the picker reads "Profile view". Clicking it opens PlasticSurgery with the
        // asset path as the intent action and isAssetFile set to true.
        Intent picker = tap(main, R.id.btnSamplePhoto);
        SelectSamplePhoto samples = start(SelectSamplePhoto.class, picker);
        AdapterView<?> list = samples.findViewById(R.id.lvListView);
        assertEquals("Profile view", ((TextView) list.getChildAt(1)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent editor = nextStarted(samples);
        assertEquals(PlasticSurgery.class.getName(), target(editor));
        assertEquals("sample_photos/sample_photo02.jpg", editor.getAction());
        assertTrue(editor.getBooleanExtra("isAssetFile", false));

        // After the entry at index 1 is removed, the button's own intent carries sample_photo01 as
        // its action. After the list is cleared, the button targets PlasticSurgery with a null
        // action.
        SharedData.msDoctorInfoData.mSamplePhotos.remove(1);
        assertEquals("sample_photos/sample_photo01.jpg", tap(main, R.id.btnSamplePhoto).getAction());
        SharedData.msDoctorInfoData.mSamplePhotos.clear();
        editor = tap(main, R.id.btnSamplePhoto);
        assertEquals(PlasticSurgery.class.getName(), target(editor));
        assertNull(editor.getAction());
    }

    @Test
    public void deniedStorageShowsASnackbarThatAsksAgainOrOpensSettings() {
        PlasticSurgeryMain main = start(PlasticSurgeryMain.class);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, tap(main, R.id.btnTakePhoto).getAction());
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // When the rationale is shown for WRITE_EXTERNAL_STORAGE, a denial gives a snackbar whose
        // action reads continue_str. When it is not shown, the action reads settings and opens the
        // app details screen.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        main.onRequestPermissionsResult(PlasticSurgeryMain.TAKE_PHOTO_REQUEST_CODE, STORAGE, denied);
        idle();
        TextView message = main.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(main.getString(R.string.storage_permission_denied), message.getText().toString());
        TextView action = main.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals(main.getString(R.string.continue_str), action.getText().toString());

        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        main = start(PlasticSurgeryMain.class);
        main.onRequestPermissionsResult(PlasticSurgeryMain.TAKE_PHOTO_REQUEST_CODE, STORAGE, denied);
        idle();
        action = main.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals(main.getString(R.string.settings), action.getText().toString());
        action.performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The package in the settings Uri is com.selsavia.shahramshahidi, not the ftuappcore Java
        // package that holds the activity class.
        assertEquals("package:com.selsavia.shahramshahidi", settings.getDataString());
    }

    @Test
    public void cameraOrAlbumPhotoOpensTheEditorTurnedByItsExif() throws Exception {
        PlasticSurgeryMain main = startWithStorage();
        Intent camera = tap(main, R.id.btnTakePhoto);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The media row is set up after the camera tap and before the result arrives. The editor's
        // path can only come from the media store query made while handling that result.
        String path = photoInMediaStore(String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        Intent editor = nextStarted(main);
        assertEquals(path, editor.getAction());
        // EXIF ORIENTATION_ROTATE_90 reaches the editor as the orientation extra 90, and
        // ORIENTATION_NORMAL reaches it as 0. Here -1 is only the fallback for a missing extra.
        assertEquals(90, editor.getIntExtra("orientation", -1));

        Intent album = tap(main, R.id.btnPhotoFromAlbum);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        photoInMediaStore(String.valueOf(ExifInterface.ORIENTATION_NORMAL));
        // A cancelled album result starts nothing. An OK result with a content Uri opens the
        // editor from the media row, whose file now has normal orientation.
        shadowOf(main).receiveResult(album, Activity.RESULT_CANCELED, null);
        assertNull(nextStarted(main));
        shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(0, nextStarted(main).getIntExtra("orientation", -1));
    }

    @Test
    public void bariatricPracticesSeeTheTipsFirstAtMostThreeTimes() {
        PlasticSurgeryMain main = startWithStorage();
        // surgery_type is changed after the activity has started and still reroutes the album
        // button, so the Bariatric check runs on each tap.
        SharedData.msDoctorInfoData.surgery_type = "Bariatric";
        Intent tips = tap(main, R.id.btnPhotoFromAlbum);
        assertEquals(BariatricTutorial.class.getName(), target(tips));

        BariatricTutorial tutorial = start(BariatricTutorial.class, tips);
        assertEquals("Tips", ((TextView) tutorial.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("file:///android_asset/html/bariatric_tutorial.html", shadowOf((WebView) tutorial.findViewById(R.id.wvWebView)).getLastLoadedUrl());
        Intent album = tap(tutorial, R.id.btnOk);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
        // The tutorial passes the pick back: it finishes with RESULT_OK and the very intent the
        // album returned.
        shadowOf(tutorial).receiveResult(album, Activity.RESULT_OK, picked);
        assertTrue(tutorial.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tutorial).getResultCode());
        assertEquals(picked, shadowOf(tutorial).getResultIntent());

        // Storing 3 under bariatricTutorialShown in the "App" preferences makes the album button
        // skip the tips and start ACTION_PICK itself, and main stays open.
        main.getSharedPreferences("App", Context.MODE_PRIVATE).edit().putInt("bariatricTutorialShown", 3).apply();
        assertEquals(Intent.ACTION_PICK, tap(main, R.id.btnPhotoFromAlbum).getAction());
        assertFalse(main.isFinishing());
    }
}
