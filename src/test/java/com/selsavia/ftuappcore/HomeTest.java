/*
 * Drives the home screen and the splash screen through Robolectric and checks which screen or tab
 * each home button opens. Every tap goes through tap, which clicks one child of the button row by
 * index and returns the intent that click started. Assertions then read either the target class or
 * the tab extra. The second test replaces the button list with setHomeButtons before Home starts,
 * so the list must be set before start. The splash test advances the main looper in two steps to
 * bound when Home opens.
 */
package com.selsavia.ftuappcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.selsavia.ftuappcore.data.HomeButtonData;
import com.selsavia.ftuappcore.prepostop.PrePostOpActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class HomeTest extends AppTest {

    /**
     * Clicks the child at index button in the row, so index 0 is the first button laid out.
     */
    private static Intent tap(Home home, int button) {
        ViewGroup buttons = home.findViewById(R.id.llHomeButtons);
        buttons.getChildAt(button).performClick();
        return nextStarted(home);
    }

    @Test
    public void launcherButtonsOpenActivitiesAndTabs() {
        // Runs the launcher activity from the app's own package through its full setup before Home
        // is started by itself.
        Robolectric.buildActivity(com.selsavia.shahramshahidi.Home.class).setup();
        Home home = start(Home.class);

        Intent ask = tap(home, 0);
        assertEquals(BottomNavigation.class.getName(), target(ask));
        // A default of -1 makes a missing extra fail the check instead of matching a tab constant.
        assertEquals(BottomNavigation.REQUEST_CONSULTATION, ask.getIntExtra(BottomNavigation.SELECTED_TAB, -1));
        assertEquals(PlasticSurgeryMain.class.getName(), target(tap(home, 1)));
        assertEquals(ProceduresGallery.class.getName(), target(tap(home, 2)));
        assertEquals(PrePostOpActivity.class.getName(), target(tap(home, 3)));
        // The last default button is checked only by its tab extra, not by its target class.
        assertEquals(BottomNavigation.ABOUT, tap(home, 4).getIntExtra(BottomNavigation.SELECTED_TAB, -1));
    }

    @Test
    public void buttonWithAnIntentAndAFont() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marlowe-clinic.example"));
        HomeButtonData webButton = new HomeButtonData("Website", R.drawable.about, web);
        webButton.mFont = Typeface.MONOSPACE;
        // A button can carry a ready intent, as the website one does, or an activity class, and a
        // font set on its data reaches the rendered Button.
        Home.setHomeButtons(new ArrayList<>(Arrays.asList(webButton,
                new HomeButtonData("Contact", R.drawable.about, ContactUs.class),
                new HomeButtonData("Login", R.drawable.about, PatientLogin.class))));
        Home home = start(Home.class);

        Button first = (Button) ((ViewGroup) home.findViewById(R.id.llHomeButtons)).getChildAt(0);
        assertEquals("Website", first.getText().toString());
        assertSame(Typeface.MONOSPACE, first.getTypeface());
        // The intent-backed button starts an intent with the same data Uri that was supplied.
        assertEquals(web.getData(), tap(home, 0).getData());
        // Buttons built with the ContactUs and PatientLogin classes arrive as BottomNavigation tab
        // selections rather than as their own classes.
        assertEquals(BottomNavigation.CONTACT_US, tap(home, 1).getIntExtra(BottomNavigation.SELECTED_TAB, -1));
        assertEquals(BottomNavigation.LOGIN, tap(home, 2).getIntExtra(BottomNavigation.SELECTED_TAB, -1));
    }

    @Test
    public void splashShowsBrandingThenOpensHome() {
        SplashScreen splash = start(SplashScreen.class);
        assertNotNull(((ImageView) splash.findViewById(R.id.ivMainTop)).getDrawable());
        assertNotNull(splash.findViewById(R.id.rlRoot).getBackground());

        // Nothing has started after 1000 ms, but Home has started by 1500 ms in total, so the
        // splash delay is over 1000 ms and at most 1500 ms.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertNull(nextStarted(splash));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(Home.class.getName(), target(nextStarted(splash)));
        // Once it has handed off to Home, the splash screen finishes itself.
        assertTrue(splash.isFinishing());
    }
}
