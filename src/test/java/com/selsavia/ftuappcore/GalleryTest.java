/*
 * Drives the procedures screen, the category list, the one-photo details screen and the grid
 * through Robolectric, using the bundled doctor data. Screens are started by hand from the Intent
 * the previous screen fired, read through nextStarted. Tests that open details or the grid
 * directly first hand over data through the static setData methods.
 */
package com.selsavia.ftuappcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.selsavia.ftuappcore.data.DoctorInfoData;
import com.selsavia.ftuappcore.data.SharedData;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Procedures and the before/after gallery: the procedures screen, the category list, one photo at
 * a time, and the grid of all.
 */
public class GalleryTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs main-looper work that is posted up to 100 ms ahead, so delayed UI updates land before
     * the assertions.
     */
    private static void settle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Starts ProcedureDetails with the given Intent and returns its title and its loaded URL as
     * one string, so one assert checks both.
     */
    private static String loadedUrl(Intent procedure) {
        ProcedureDetails details = start(ProcedureDetails.class, procedure);
        return text(details, R.id.txtTitle) + " " + shadowOf((WebView) details.findViewById(R.id.wvWebView)).getLastLoadedUrl();
    }

    /**
     * A procedure that has a url loads it directly, and one that has a file loads it from the
     * assets. The video row opens MyWebView with the URL as the Intent action, and the photos row
     * opens the category list.
     */
    @Test
    public void proceduresOpenTheirPagesVideosAndPhotos() {
        ProceduresGallery procedures = start(ProceduresGallery.class);
        assertEquals("Cosmetic Procedures", text(procedures, R.id.txtProcedureTitle));
        assertTrue(text(procedures, R.id.txtProceduresFooter).startsWith("Results vary"));
        settle();

        RecyclerView list = procedures.findViewById(R.id.proceduresRV);
        list.getChildAt(0).performClick();
        assertEquals("Rhinoplasty https://www.marlowe-clinic.example/procedures/rhinoplasty", loadedUrl(nextStarted(procedures)));
        list.getChildAt(1).performClick();
        assertEquals("Breast Augmentation file:///android_asset/procedures/breast_augmentation.html", loadedUrl(nextStarted(procedures)));

        procedures.findViewById(R.id.flYoutube).performClick();
        Intent video = nextStarted(procedures);
        assertEquals(MyWebView.class.getName(), target(video));
        assertEquals("https://www.youtube.com/watch?v=marlowe-clinic", video.getAction());
        procedures.findViewById(R.id.flPhotos).performClick();
        assertEquals(BeforeAfterGallery.class.getName(), target(nextStarted(procedures)));
    }

    /**
     * With the first category's photos moved to the top-level list and no categories left, the
     * photos row opens the details screen directly at photo 1 of 3. When there are neither photos
     * nor videos, both rows and the divider are hidden.
     */
    @Test
    public void photoAndVideoRowsAreHiddenWithoutThemAndLoosePhotosOpenDetails() {
        start(Home.class);
        DoctorInfoData data = SharedData.msDoctorInfoData;
        data.mPhotoData = data.mCategoriesData.get(0).mPhotoData;
        data.mCategoriesData.clear();
        ProceduresGallery procedures = start(ProceduresGallery.class);
        procedures.findViewById(R.id.flPhotos).performClick();
        BeforeAfterGalleryDetails details = start(BeforeAfterGalleryDetails.class, nextStarted(procedures));
        assertEquals("1 of 3", text(details, R.id.txtTitle));

        data.mPhotoData.clear();
        data.mYoutubeData.clear();
        procedures = start(ProceduresGallery.class);
        assertEquals(View.GONE, procedures.findViewById(R.id.flPhotos).getVisibility());
        assertEquals(View.GONE, procedures.findViewById(R.id.before_after_divider).getVisibility());
        assertEquals(View.GONE, procedures.findViewById(R.id.flYoutube).getVisibility());
    }

    /**
     * With the static data cleared, each screen finishes in onCreate, as it would after being
     * recreated in a new process. destroy then ends the controller.
     */
    @Test
    public void screensRestartedWithoutTheirDataClose() {
        ProcedureDetails.setData(null);
        BeforeAfterGalleryDetails.setData(null);
        BeforeAfterGalleryAll.setData(null);
        for (Class<? extends Activity> screen : Arrays.asList(ProcedureDetails.class, BeforeAfterGalleryDetails.class, BeforeAfterGalleryAll.class)) {
            ActivityController<? extends Activity> restarted = Robolectric.buildActivity(screen).create();
            assertTrue(screen.getSimpleName(), restarted.get().isFinishing());
            restarted.destroy();
        }
    }

    /**
     * Tapping row 1 opens that category's details at its first photo, 1 of 2, with its caption.
     * When only one category is left, the list opens its details at once and finishes.
     */
    @Test
    public void categoriesOpenTheirPhotosAndASingleCategoryGoesStraightThere() {
        BeforeAfterGallery categories = start(BeforeAfterGallery.class);
        AdapterView<?> list = categories.findViewById(R.id.lvListView);
        assertEquals("Body", ((TextView) list.getChildAt(1)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        BeforeAfterGalleryDetails details = start(BeforeAfterGalleryDetails.class, nextStarted(categories));
        assertEquals("1 of 2", text(details, R.id.txtTitle));
        assertEquals("Breast augmentation, 6 months after surgery.", text(details, R.id.txtDescription));

        SharedData.msDoctorInfoData.mCategoriesData.remove(0);
        categories = start(BeforeAfterGallery.class);
        assertEquals(BeforeAfterGalleryDetails.class.getName(), target(nextStarted(categories)));
        assertTrue(categories.isFinishing());
    }

    /**
     * Sends only a down event and an up event, so the fling is judged by the horizontal distance
     * between them.
     */
    private static void swipe(View view, float fromX, float toX) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 10, 0));
        settle();
    }

    /**
     * Previous on the first photo stays at 1 of 3, and a third Next stops at 3 of 3. A swipe of
     * 100 px does not change the photo. A 200 px swipe to the right goes back and a 200 px swipe
     * to the left goes forward, so the threshold lies between these two distances.
     */
    @Test
    public void detailsStepThroughPhotosWithinTheirBounds() {
        start(Home.class);
        BeforeAfterGalleryDetails.setData(SharedData.msDoctorInfoData.mCategoriesData.get(0));
        BeforeAfterGalleryDetails details = start(BeforeAfterGalleryDetails.class);
        View previous = details.findViewById(R.id.btnPrev);
        View next = details.findViewById(R.id.btnNext);

        previous.performClick();
        settle();
        assertEquals("1 of 3", text(details, R.id.txtTitle));
        next.performClick();
        settle();
        next.performClick();
        settle();
        next.performClick();
        settle();
        assertEquals("3 of 3", text(details, R.id.txtTitle));
        assertEquals("Eyelid surgery, 3 months after surgery.", text(details, R.id.txtDescription));

        View caption = details.findViewById(R.id.txtDescription);
        swipe(caption, 100, 200);
        assertEquals("3 of 3", text(details, R.id.txtTitle));
        swipe(caption, 100, 300);
        assertEquals("2 of 3", text(details, R.id.txtTitle));
        swipe(caption, 300, 100);
        assertEquals("3 of 3", text(details, R.id.txtTitle));

        // The contact button shows "Contact " followed by the salutation name, and opens the tab
        // host at CONTACT_US.
        Button contact = details.findViewById(R.id.btnContact);
        assertEquals("Contact Dr. Marlowe", contact.getText().toString());
        contact.performClick();
        assertEquals(BottomNavigation.CONTACT_US, nextStarted(details).getIntExtra(BottomNavigation.SELECTED_TAB, -1));
    }

    /**
     * See All starts the grid for a result. Tapping cell 1 finishes the grid with RESULT_OK, and
     * delivering that result moves details to 2 of 3. Done closes the grid.
     */
    @Test
    public void seeAllPicksAPhotoFromTheGrid() {
        start(Home.class);
        BeforeAfterGalleryDetails.setData(SharedData.msDoctorInfoData.mCategoriesData.get(0));
        BeforeAfterGalleryDetails details = start(BeforeAfterGalleryDetails.class);
        details.findViewById(R.id.tvSeeAll).performClick();
        Intent seeAll = nextStarted(details);

        BeforeAfterGalleryAll grid = start(BeforeAfterGalleryAll.class, seeAll);
        AdapterView<?> cells = grid.findViewById(R.id.myGrid);
        assertEquals(3, cells.getCount());
        cells.performItemClick(cells.getChildAt(1), 1, 1);
        assertTrue(grid.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());

        shadowOf(details).receiveResult(seeAll, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
        settle();
        assertEquals("2 of 3", text(details, R.id.txtTitle));

        BeforeAfterGalleryAll done = start(BeforeAfterGalleryAll.class, seeAll);
        done.findViewById(R.id.tvDone).performClick();
        assertTrue(done.isFinishing());
    }
}
