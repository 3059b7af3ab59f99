/*
 * Hosts four tab screens in one activity and swaps a fragment into the content container whenever
 * a bottom navigation item is chosen. A caller builds the launch intent with createIntent, passing
 * the starting tab index and, optionally, before and after image URIs. onCreate reads those
 * extras, adds the login item when hasLogin is set, shows the starting tab, and only then attaches
 * the selection listener. The image URIs are kept for the activity's life and handed to each new
 * consultation fragment, so leaving that tab and coming back keeps them.
 */
package com.selsavia.ftuappcore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.Log;
import android.view.MenuItem;

import java.lang.reflect.Field;

/**
 * Main app class that provides a bottom navigation widget to access tabbed views such as about, contact us, consultation request and login.
 *
 */
public class BottomNavigation extends BaseActivity {
    /**
     * Tab indices accepted in the SELECTED_TAB extra. navigateToSelectedIndex maps each one to a
     * fragment and a menu item id; any other value shows no fragment and changes no selection.
     */
    public static final int ABOUT                = 0;
    public static final int CONTACT_US           = 1;
    public static final int REQUEST_CONSULTATION = 2;
    public static final int LOGIN                = 3;

    /**
     * Extra keys shared by createIntent and onCreate. The image extras are stored as Uri
     * parcelables and read back with a cast.
     */
    public static final String SELECTED_TAB     = "SelectedIndex";
    public static final String BEFORE_IMAGE     = "beforeImage";
    public static final String AFTER_IMAGE      = "afterImage";

    private BottomNavigationView bottomNavigationView;

    private Uri                  beforeImage    = null;
    private Uri                  afterImage     = null;
    private int                  selectedIndex  = 0;

    /**
     * Maps a tapped menu id to the matching fragment swap. Returning true lets the view mark the
     * item selected, while an unknown id returns false and leaves the selection as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            int id = item.getItemId();
            if(id == R.id.navigation_about) {
                navigateToAbout();
                return true;
            } else if(id == R.id.navigation_contact_us) {
                navigateToContactUs();
                return true;
            } else if(id == R.id.navigation_request_consultation) {
                navigateToConsultation();
                return true;
            } else if(id == R.id.navigation_login) {
                navigateToLogin();
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Turns off the label-hiding shift animation by writing the menu view's private mShiftingMode
     * flag through reflection. It then clears shifting on each item and re-applies its checked
     * state so the labels redraw. If the field is not there, the menu keeps shifting and only a
     * warning is logged.
     */
    @SuppressLint("RestrictedApi")
    private void disableShiftMode() {
        // The first child of the navigation view is taken as its menu view, and the cast relies on
        // that layout.
        BottomNavigationMenuView menuView =
                (BottomNavigationMenuView)bottomNavigationView.getChildAt(0); // 0 is the menu list
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for(int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView)menuView.getChildAt(i);
                item.setShiftingMode(false);
                // Setting the checked state again makes each item refresh its look now that
                // shifting is off.
                item.setChecked(item.getItemData().isChecked());
            }
        }
        catch (NoSuchFieldException e) {
            Log.w("BottomNavigation", "Could not disable shift mode, labels on bottom nav tabs will only appear once tapped.");
        }
        catch (IllegalAccessException e) {
            Log.w("BottomNavigation", "Could not disable shift mode, labels on bottom nav tabs will only appear once tapped.");
        }
    }

    /**
     * Creates the Intent needed to start this activity.
     * @param context   The Context that is requesting to start this activity.
     * @param selectedIndex The tab to be selected by default
     * @param beforeImage   The "before" image uri (for consultation)
     * @param afterImage    The "after" image uri (for consultation)
     * @return  The Intent to start this activity with parameters.
     */
    public static Intent createIntent(Context context, int selectedIndex, Uri beforeImage, Uri afterImage) {
        // The tab index is always put. A null image is left out, so onCreate's hasExtra checks
        // leave that field null.
        Intent intent = new Intent(context, BottomNavigation.class);
        intent.putExtra(SELECTED_TAB, selectedIndex);
        if(beforeImage != null) {
            intent.putExtra(BottomNavigation.BEFORE_IMAGE, beforeImage);
        }
        if(afterImage != null) {
            intent.putExtra(BottomNavigation.AFTER_IMAGE, afterImage);
        }
        return intent;
    }

    /**
     * Creates the Intent needed to start this activity.
     * @param context   The Context that is requesting to start this activity.
     * @param selectedIndex The tab to be selected by default
     * @return  The Intent to start this activity with parameters.
     */
    public static Intent createIntent(Context context, int selectedIndex) {
        // Same as the four-argument form without images, so the consultation tab opens with null
        // before and after URIs.
        Intent intent = new Intent(context, BottomNavigation.class);
        intent.putExtra(SELECTED_TAB, selectedIndex);
        return intent;
    }


    @Override
    public int getLayoutXML() {
        return R.layout.activity_bottom_navigation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bottomNavigationView = findViewById(R.id.navigation);

        // Each extra is read only when present, so a missing tab index falls back to the field
        // default of 0, the about tab.
        if(getIntent().hasExtra(BEFORE_IMAGE)) {
            beforeImage = (Uri)getIntent().getExtras().get(BEFORE_IMAGE);
        }
        if(getIntent().hasExtra(AFTER_IMAGE)) {
            afterImage = (Uri)getIntent().getExtras().get(AFTER_IMAGE);
        }
        if(getIntent().hasExtra(SELECTED_TAB)) {
            selectedIndex = getIntent().getIntExtra(SELECTED_TAB, 0);
        }

        // The login item is added before the starting tab is shown, so an index of LOGIN can
        // select R.id.navigation_login.
        if(hasLogin) {
            bottomNavigationView.getMenu().add(0, R.id.navigation_login, 0, getString(R.string.login)).setIcon(R.drawable.ic_login);
        }

        // Runs before the listener is attached, so the setSelectedItemId calls made here do not
        // reach onNavigationItemSelectedListener, and the starting fragment is replaced only once.
        navigateToSelectedIndex(selectedIndex);

        // Called after the menu is complete so that the loop in disableShiftMode also covers the
        // added login item.
        disableShiftMode();
        bottomNavigationView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener);
    }

    /**
     * Shows the fragment first, then highlights the matching menu item.
     */
    private void navigateToSelectedIndex(int index) {
        switch(index) {
            case ABOUT:
                navigateToAbout();
                bottomNavigationView.setSelectedItemId(R.id.navigation_about);
                break;
            case CONTACT_US:
                navigateToContactUs();
                bottomNavigationView.setSelectedItemId(R.id.navigation_contact_us);
                break;
            case REQUEST_CONSULTATION:
                navigateToConsultation();
                bottomNavigationView.setSelectedItemId(R.id.navigation_request_consultation);
                break;
            case LOGIN:
                navigateToLogin();
                bottomNavigationView.setSelectedItemId(R.id.navigation_login);
                break;

        }
    }

    private void navigateToAbout() {
        // replace drops whatever fragment is in R.id.content. None of these transactions is added
        // to the back stack, so Back leaves the activity instead of returning to an earlier tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, About.newInstance()).commit();
    }

    private void navigateToLogin() {
        getSupportFragmentManager().beginTransaction().replace(R.id.content, PatientLogin.newInstance()).commit();
    }

    private void navigateToConsultation() {
        // A new consultation fragment is built on every visit, and each time it receives the
        // stored before and after URIs, either of which may be null.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, RequestConsultation.newInstance(beforeImage, afterImage)).commit();
    }

    private void navigateToContactUs() {
        getSupportFragmentManager().beginTransaction().replace(R.id.content, ContactUs.newInstance()).commit();
    }

}
