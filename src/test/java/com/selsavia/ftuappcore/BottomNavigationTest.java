/*
 * Robolectric tests of the four-tab host, run against the bundled doctor data. open builds the
 * screen through BottomNavigation.createIntent, and shown returns the fragment placed in
 * R.id.content. Tests change fields of the loaded static data and then open a new screen, which
 * reads the changed values, because AppTest resets the data only before each test.
 */
package com.selsavia.ftuappcore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavia.ftuappcore.data.ContactData;
import com.selsavia.ftuappcore.data.DoctorInfoData;
import com.selsavia.ftuappcore.data.SharedData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BottomNavigationTest extends AppTest {

    /**
     * Starts the host through its own intent factory, so the selected tab arrives the same way it
     * does in the app.
     */
    static BottomNavigation open(int tab) {
        return start(BottomNavigation.class, BottomNavigation.createIntent(RuntimeEnvironment.getApplication(), tab));
    }

    /**
     * Starting Home makes BaseActivity load the doctor data into SharedData, and the loaded object
     * is returned for editing.
     */
    private static DoctorInfoData loadData() {
        start(Home.class);
        return SharedData.msDoctorInfoData;
    }

    private static Fragment shown(BottomNavigation navigation) {
        return navigation.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Clicks the menu item's view, then idles the main looper so the fragment transaction has run
     * before the test checks it.
     */
    private static void tapTab(BottomNavigation navigation, int itemId) {
        navigation.findViewById(itemId).performClick();
        idle();
    }

    /**
     * Starts on CONTACT_US, checks that the selected item matches that tab, then taps each other
     * tab in turn and checks the fragment class it shows.
     */
    @Test
    public void opensAtTheGivenTabAndSwitchesOnTaps() {
        BottomNavigation navigation = open(BottomNavigation.CONTACT_US);
        BottomNavigationView bar = navigation.findViewById(R.id.navigation);
        assertTrue(shown(navigation) instanceof ContactUs);
        assertEquals(R.id.navigation_contact_us, bar.getSelectedItemId());
        // Labels show on the tabs that are not selected too.
        ViewGroup aboutTab = navigation.findViewById(R.id.navigation_about);
        // smallLabel is the design library's label view inside each item. It being visible on an
        // unselected tab shows that labels are not hidden.
        assertEquals(View.VISIBLE, aboutTab.findViewById(android.support.design.R.id.smallLabel).getVisibility());

        tapTab(navigation, R.id.navigation_about);
        assertTrue(shown(navigation) instanceof About);
        tapTab(navigation, R.id.navigation_request_consultation);
        assertTrue(shown(navigation) instanceof RequestConsultation);
        tapTab(navigation, R.id.navigation_login);
        assertTrue(shown(navigation) instanceof PatientLogin);
    }

    @Test
    public void loginTabShowsPatientAccessAndOnlyWithIt() {
        BottomNavigation navigation = open(BottomNavigation.LOGIN);
        WebView login = (WebView) shown(navigation).getView();
        assertEquals("https://portal.marlowe-clinic.example/login", shadowOf(login).getLastLoadedUrl());

        SharedData.msDoctorInfoData.patient_access = "";
        BottomNavigationView bar = open(BottomNavigation.ABOUT).findViewById(R.id.navigation);
        assertEquals(3, bar.getMenu().size());
    }

    @Test
    public void aboutShowsTheBioOrTheBioFile() {
        // With a bio in the data, the About tab shows the bio container with its text and a doctor
        // photo.
        View about = shown(open(BottomNavigation.ABOUT)).getView();
        assertEquals(View.VISIBLE, about.findViewById(R.id.llBioContainer).getVisibility());
        assertTrue(((TextView) about.findViewById(R.id.txtBio)).getText().toString().startsWith("Dr. Avery Marlowe"));
        assertNotNull(((ImageView) about.findViewById(R.id.ivDrPhoto)).getDrawable());

        SharedData.msDoctorInfoData.bio_file = "procedures/facelift.html";
        about = shown(open(BottomNavigation.ABOUT)).getView();
        assertEquals(View.GONE, about.findViewById(R.id.llBioContainer).getVisibility());
        assertEquals("file:///android_asset/procedures/facelift.html", shadowOf((WebView) about.findViewById(R.id.wvWebView)).getLastLoadedUrl());
    }

    @Test
    public void contactRowsOpenDialerMailWebsiteAndMap() {
        BottomNavigation navigation = open(BottomNavigation.CONTACT_US);
        View contact = shown(navigation).getView();
        assertEquals("Avery Marlowe", ((TextView) contact.findViewById(R.id.txtName)).getText().toString());
        ViewGroup phones = contact.findViewById(R.id.llPhoneContainer);
        assertEquals(2, phones.getChildCount());
        assertEquals("1-800-RESHAPE", ((TextView) phones.findViewById(R.id.txtPhone)).getText().toString());

        // The first phone row opens the dialer. The shown letter form of the number is dialled as
        // its phone-keypad digits.
        phones.getChildAt(0).performClick();
        Intent dial = nextStarted(navigation);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1-800-7374273", dial.getDataString());

        ((ViewGroup) contact.findViewById(R.id.llEmailContainer)).getChildAt(1).performClick();
        // The mail row starts a chooser, and the mail Intent is read from the chooser's
        // EXTRA_INTENT. Child 1 is the second email row, which belongs to the second contact
        // entry.
        Intent mail = nextStarted(navigation).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"vancouver@marlowe-clinic.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        ((ViewGroup) contact.findViewById(R.id.llWebsiteContainer)).getChildAt(0).performClick();
        // The website opens in MyWebView, and the next lines check that MyWebView loads the URL it
        // was given.
        Intent website = nextStarted(navigation);
        assertEquals(MyWebView.class.getName(), target(website));
        MyWebView webView = start(MyWebView.class, website);
        assertEquals("https://www.marlowe-clinic.example", shadowOf((WebView) webView.findViewById(R.id.wvWebView)).getLastLoadedUrl());

        ((ViewGroup) contact.findViewById(R.id.llAddressContainer)).getChildAt(0).performClick();
        // The address lines are joined with spaces, percent-encoded and placed in a geo query with
        // zoom 10.
        assertEquals("geo:0,0?q=120%20King%20Street%20West%20Toronto%20ON%20M5H%201J9%20Canada&z=10", nextStarted(navigation).getDataString());
    }

    /**
     * Replaces the contact data with a single entry that has only a phone and an email, and sets a
     * practice name. The practice name is then shown as the name and the title is hidden. Website
     * and address are hidden, and only the separator before a visible section stays: phone keeps
     * its separator, while email, now last, loses it.
     */
    @Test
    public void contactHidesEmptySectionsAndTheTrailingSeparator() {
        DoctorInfoData data = loadData();
        data.practice_name = "Marlowe Clinic";
        ContactData phoneAndEmail = new ContactData();
        phoneAndEmail.phone = "416-555-0100";
        phoneAndEmail.email = "clinic@marlowe-clinic.example";
        data.mContactData.clear();
        data.mContactData.add(phoneAndEmail);

        View contact = shown(open(BottomNavigation.CONTACT_US)).getView();
        assertEquals("Marlowe Clinic", ((TextView) contact.findViewById(R.id.txtName)).getText().toString());
        assertEquals(View.GONE, contact.findViewById(R.id.txtTitle).getVisibility());
        assertEquals(View.VISIBLE, contact.findViewById(R.id.phone_separator).getVisibility());
        assertEquals(View.GONE, contact.findViewById(R.id.email_separator).getVisibility());
        assertEquals(View.GONE, contact.findViewById(R.id.website_rl).getVisibility());
        assertEquals(View.GONE, contact.findViewById(R.id.address_rl).getVisibility());

        // With the phone as the only section, the email row is hidden and the phone separator is
        // hidden too, because nothing follows it.
        data.mContactData.clear();
        data.mContactData.add(new ContactData());
        data.mContactData.get(0).phone = "416-555-0100";
        contact = shown(open(BottomNavigation.CONTACT_US)).getView();
        assertEquals(View.GONE, contact.findViewById(R.id.email_rl).getVisibility());
        assertEquals(View.GONE, contact.findViewById(R.id.phone_separator).getVisibility());
    }
}
