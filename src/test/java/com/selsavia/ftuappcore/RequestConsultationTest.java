/*
 * Runs the consult form against a local HTTP server that records each request body and replies
 * with a fixed XML body and a status the test can change. The server's URL reaches the app through
 * the consult.url system property, set before each test and cleared after it. Forms are opened on
 * the consult tab through BottomNavigation.createIntent, filled through their EditTexts and
 * submitted, then read back through the dialog that follows. part pulls single fields out of the
 * recorded multipart bodies. The deep-link tests check how link values stored in SharedData change
 * the button label and the identifier that is sent.
 */
package com.selsavia.ftuappcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.selsavia.ftuappcore.data.SharedData;
import com.selsavia.ftuappcore.thread.RegisterThread;
import com.sun.net.httpserver.HttpServer;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The consult form (RequestConsultation in BottomNavigation's consult tab) against a consult server
 * on this machine, and the deep link whose values the form sends.
 */
public class RequestConsultationTest extends AppTest {
    private HttpServer server;
    /**
     * Holds request bodies in arrival order; the handler appends to it on the server's thread.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * This status is used for every reply, and a test sets it before submitting.
     */
    private int status = 200;
    private static final String REPLY = "<consult-request><id>1</id></consult-request>";

    @Before
    public void startConsultServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/consult_requests.xml", exchange -> {
            // ISO-8859-1 maps each byte to one char, so binary JPEG parts survive in the string
            // without decoding errors.
            requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            byte[] reply = REPLY.getBytes(StandardCharsets.UTF_8);
            // Headers, including the exact body length, must be sent before the body is written.
            exchange.sendResponseHeaders(status, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        System.setProperty("consult.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/consult_requests.xml");
    }

    @After
    public void stopConsultServer() {
        // Cleared so that a later test cannot pick up the URL of this stopped server.
        System.clearProperty("consult.url");
        server.stop(0);
    }

    static Uri photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 8 by 8 JPEG so the form has a file to attach.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    private static BottomNavigation openForm(Uri before, Uri after) {
        // Passing null for both Uris gives a form without the photo row.
        return start(BottomNavigation.class, BottomNavigation.createIntent(RuntimeEnvironment.getApplication(), BottomNavigation.REQUEST_CONSULTATION, before, after));
    }

    private static void fill(BottomNavigation form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    static BottomNavigation filledForm(Uri before, Uri after) {
        BottomNavigation form = openForm(before, after);
        fill(form, R.id.etFirstName, "Ann");
        fill(form, R.id.etLastName, "Lee");
        fill(form, R.id.etEmail, "ann.lee@mail.example");
        fill(form, R.id.etComments, "Is a rhinoplasty right for me?");
        return form;
    }

    /** Submits and waits for the dialog that follows the progress dialog. */
    static AlertDialog submit(BottomNavigation form) throws InterruptedException {
        form.findViewById(R.id.btnSubmit).performClick();
        return waitBehindProgress();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private static String part(String request, String name) {
        // Finds the header naming consult_request[name] and skips the rest of that line, any
        // further header lines ending in CRLF and the blank CRLF line. It then captures the value
        // up to the next CR: for first_name, a part whose headers are followed by "Ann" CRLF
        // yields "Ann", and a missing part yields null.
        Matcher part = Pattern.compile("name=\"consult_request\\[" + name + "\\]\"[^\\n]*\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n([^\\r]*)").matcher(request);
        return part.find() ? part.group(1) : null;
    }

    @Test
    public void sendsTheFormWithBothPhotosAndReturnsHome() throws Exception {
        BottomNavigation form = filledForm(photo("before.jpeg"), photo("after.jpeg"));
        // With both photos supplied, the before/after row is visible.
        assertEquals(View.VISIBLE, form.findViewById(R.id.llBeforeAfter).getVisibility());

        AlertDialog sent = submit(form);
        assertTrue(message(sent).startsWith("Thank you! Your request was sent to Dr. Marlowe"));
        String request = requests.get(0);
        assertEquals("Ann", part(request, "first_name"));
        assertEquals("ann.lee@mail.example", part(request, "email"));
        assertEquals("Is a rhinoplasty right for me?", part(request, "comments"));
        assertEquals("com.selsavia.shahramshahidi", part(request, "app_id"));
        // Without deep-link values the package id goes as app_id and no online identifier is sent.
        assertNull(part(request, "online_app_identifier"));
        // Both photos go as file parts with fixed file names.
        assertTrue(request.contains("name=\"consult_request[before_photo]\"; filename=\"before_photo.jpg\""));
        assertTrue(request.contains("name=\"consult_request[after_photo]\"; filename=\"after_photo.jpg\""));
        // The server's raw reply is logged under this tag.
        assertTrue(ShadowLog.getLogsForTag("RequestConsultation").stream().anyMatch(log -> log.msg.equals(REPLY)));

        // Confirming the thank-you dialog returns to Home and finishes the form.
        sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Home.class.getName(), target(nextStarted(form)));
        assertTrue(form.isFinishing());
    }

    @Test
    public void serverErrorShowsTheErrorDialog() throws Exception {
        status = 500;
        BottomNavigation form = filledForm(null, null);
        assertEquals(View.GONE, form.findViewById(R.id.llBeforeAfter).getVisibility());
        // A 500 reply shows the error text, and the form stays open.
        assertEquals(getString(R.string.requestConsult_errorBody), message(submit(form)));
        assertFalse(form.isFinishing());
    }

    @Test
    public void aReplyAfterTheFormHasLeftItsScreenIsDropped() throws Exception {
        BottomNavigation form = filledForm(null, null);
        form.findViewById(R.id.btnSubmit).performClick();
        FragmentManager fragments = form.getSupportFragmentManager();
        // Removes the form's fragment right after submit, so the reply arrives with no screen to
        // show it on.
        fragments.beginTransaction().remove(fragments.findFragmentById(R.id.content)).commitNow();
        // join waits for each RegisterThread to finish its request and its reply before the main
        // looper runs.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof RegisterThread) {
                thread.join();
            }
        }
        idle();
        // The request was still sent exactly once.
        assertEquals(1, requests.size());
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void missingNamesAndBadEmailAreNotSent() throws Exception {
        BottomNavigation form = filledForm(null, null);
        fill(form, R.id.etFirstName, "");
        // Each check shows its own message and blocks sending, in order: first name, last name,
        // email.
        assertEquals(getString(R.string.requestConsult_firstNameMissing), message(submit(form)));
        fill(form, R.id.etFirstName, "Ann");
        fill(form, R.id.etLastName, "");
        assertEquals(getString(R.string.requestConsult_lastNameMissing), message(submit(form)));
        fill(form, R.id.etLastName, "Lee");
        // An address with nothing after the @ fails the email check.
        fill(form, R.id.etEmail, "ann.lee@");
        assertEquals(getString(R.string.requestConsult_emailMissing), message(submit(form)));
        assertTrue(requests.isEmpty());
    }

    @Test
    public void deepLinkValuesAreStoredThenShownAndSent() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("shahramshahidi://open?web_app_identifier=web-42&web_salutation_name=Dr.%20Avery&web_country_code=gb"));
        // The link's custom scheme resolves to the launcher activity in the app's own package.
        ActivityInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo;
        assertEquals(com.selsavia.shahramshahidi.Home.class.getName(), resolved.name);
        Activity launcher = start(Class.forName(resolved.name).asSubclass(Activity.class), link);
        // The launcher forwards the link to Home, which stores its values in SharedData.
        start(Home.class, nextStarted(launcher));
        assertEquals("gb", SharedData.msDoctorInfoData.getWebCountryCode());

        BottomNavigation form = filledForm(null, null);
        // The stored salutation replaces the submit button's text.
        assertEquals("Send to Dr. Avery", ((Button) form.findViewById(R.id.btnSubmit)).getText().toString());
        submit(form);
        // The identifier from the link is sent in place of app_id.
        assertEquals("web-42", part(requests.get(0), "online_app_identifier"));
        assertNull(part(requests.get(0), "app_id"));
    }

    @Test
    public void deepLinkMissingAValueStoresNothing() {
        // The link lacks web_salutation_name, so none of the values is stored, not even the ones
        // present.
        start(Home.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://marlowe.app.link/consult?web_app_identifier=web-42&web_country_code=gb")));
        assertNull(SharedData.msDoctorInfoData.getWebAppIdentifier());
        assertNull(SharedData.msDoctorInfoData.getWebCountryCode());
    }

    /** Taps the field, then the item at position in the list it opens. */
    private static void choose(MaterialBetterSpinner spinner, int position) {
        spinner.performClick();
        // The popup is reached by reflection because the spinner offers no accessor for its list.
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(spinner, "mPopup")).getListView();
        // A null view is accepted, because the click goes through the position.
        list.performItemClick(null, position, position);
    }

    @Test
    public void longFormListsItsChoicesAndSendsTheChosenOnes() throws Exception {
        start(Home.class);
        // Home is started first, and the flag is cleared afterwards to switch to the long form.
        SharedData.msDoctorInfoData.shortConsultForm = false;
        BottomNavigation form = filledForm(null, null);
        fill(form, R.id.etCity, "Guelph");

        MaterialBetterSpinner country = form.findViewById(R.id.country_spinner);
        MaterialBetterSpinner procedure = form.findViewById(R.id.interested_in_spinner);
        MaterialBetterSpinner location = form.findViewById(R.id.practise_location_spinner);
        MaterialBetterSpinner contactBy = form.findViewById(R.id.contact_preference_spinner);
        MaterialBetterSpinner bestTime = form.findViewById(R.id.best_time_to_call_spinner);
        // Each spinner starts on a default choice.
        assertEquals("Canada", country.getText().toString());
        assertEquals("Rhinoplasty", procedure.getText().toString());
        assertEquals("Toronto, ON", location.getText().toString());
        assertEquals("Phone", contactBy.getText().toString());
        assertEquals("Anytime", bestTime.getText().toString());
        ListAdapter locations = location.getAdapter();
        assertEquals("Vancouver, BC", locations.getItem(1));

        choose(location, 1);
        // Index 3 in the best-time list is "Evening".
        choose(bestTime, 3);

        submit(form);
        String request = requests.get(0);
        assertEquals("Vancouver, BC", part(request, "preferred_practice_location"));
        assertEquals("Evening", part(request, "preferred_contact_time"));
        // Spinners left alone send their defaults.
        assertEquals("Phone", part(request, "preferred_contact_method"));
        assertEquals("Rhinoplasty", part(request, "procedure_interest"));
        assertEquals("Canada", part(request, "country"));
        assertEquals("Guelph", part(request, "city"));

        // With no practice location the field is sent empty.
        SharedData.msDoctorInfoData.mContactData.clear();
        submit(filledForm(null, null));
        // With no locations the field is still present, but its value is empty.
        assertEquals("", part(requests.get(1), "preferred_practice_location"));
    }
}
