/*
 * Checks the contact tools against RowsProvider, registered under both the old Contacts and the
 * ContactsContract authorities. Every query or insert is therefore answered from the test's table
 * and logged for the assertions. ContactLayout runs as an activity and must finish with the tapped
 * contact's id. ContactUtils' readers are checked by the query each one logs and the rows it
 * returns, and its writers by the Uris and values they insert. Shake detection is driven by
 * feeding ShakeSensorManager accelerometer readings directly.
 */
package com.selsavia.ftuappcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorManager;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import com.selsavia.ftuappcore.tools.ContactLayout;
import com.selsavia.ftuappcore.tools.ContactUtils;
import com.selsavia.ftuappcore.tools.ShakeSensorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The device contacts (ContactLayout, ContactUtils) and shake detection.
 */
public class ToolsTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test. Both authorities map to RowsProvider's shared static table, so code
     * using either contacts API reads the same rows.
     */
    @Before
    public void registerContactsProviders() {
        Robolectric.setupContentProvider(RowsProvider.class, Contacts.AUTHORITY);
        Robolectric.setupContentProvider(RowsProvider.class, ContactsContract.AUTHORITY);
    }

    @Test
    public void contactListReturnsTheTappedContactsId() {
        RowsProvider.answer(new String[]{"_id", "display_name"}, new Object[]{7, "Ann Lee"}, new Object[]{9, "Bo Chan"});
        ContactLayout contacts = start(ContactLayout.class);
        // The list is filled from a query on ContactsContract.Contacts.CONTENT_URI; startsWith
        // skips the selection and args part of the log line.
        assertTrue(RowsProvider.queries.get(0).startsWith(ContactsContract.Contacts.CONTENT_URI + " "));
        ListView list = contacts.findViewById(R.id.lvListView);
        assertEquals("Bo Chan", ((TextView) list.getChildAt(1)).getText().toString());
        // Row 1 holds (9, "Bo Chan"), and the click also passes 9 as the item id. The result
        // intent carries it as the action string "9".
        list.performItemClick(list.getChildAt(1), 1, 9);
        assertTrue(contacts.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
        assertEquals("9", shadowOf(contacts).getResultIntent().getAction());

        ContactLayout back = start(ContactLayout.class);
        // The back button finishes with RESULT_CANCELED rather than a chosen id.
        back.findViewById(R.id.btnBack).performClick();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }

    @Test
    public void readsAContactsPhonesEmailsAndAddress() {
        // One table answers every reader, so the email reader also gets both rows. Only the logged
        // query shows which content Uri each reader used.
        RowsProvider.answer(new String[]{"data1"}, new Object[]{"416-555-0100"}, new Object[]{"a@mail.example"});
        assertEquals(Arrays.asList("416-555-0100", "a@mail.example"), ContactUtils.getPhoneNumbersFromContact(context, "7"));
        assertEquals("content://com.android.contacts/data/phones contact_id = ? 7", RowsProvider.queries.get(0));
        assertEquals(2, ContactUtils.getEmailAddressFromContact(context, "7").size());
        assertEquals("content://com.android.contacts/data/emails contact_id = ? 7", RowsProvider.queries.get(1));
        ContactUtils.getPhoneNumbersFromContactWithType(context, "7", 2);
        // The typed reader adds "AND data2 = 2" to the selection with the type written inline;
        // only the contact id is passed as an argument.
        assertEquals("content://com.android.contacts/data/phones contact_id = ? AND data2 = 2 7", RowsProvider.queries.get(2));

        // answer clears the query log, so the address query is at index 0 again.
        RowsProvider.answer(new String[]{"data1"}, new Object[]{"1 King St W, Toronto"});
        assertEquals("1 King St W, Toronto", ContactUtils.getAddressFromContact(context, "7"));
        assertEquals("content://com.android.contacts/data/postals contact_id = ? 7", RowsProvider.queries.get(0));
    }

    @Test
    public void addsPhonesEmailOrganisationImAndAddressToAPerson() {
        RowsProvider.answer(new String[0]);
        Uri person = Uri.parse("content://contacts/people/7");
        // Phone entries are trimmed and blank ones dropped. " 416-555-0100 " is stored trimmed and
        // "  " inserts nothing, giving two phone rows from three strings.
        ContactUtils.addPhones(context, person, new String[]{" 416-555-0100 ", "  ", "416-555-0199"}, Contacts.Phones.TYPE_WORK);
        ContactUtils.addEmail(context, person, new String[]{"a@mail.example"}, Contacts.ContactMethods.TYPE_HOME);
        ContactUtils.addOrganization(context, person, "Marlowe Clinic", "Surgeon", Contacts.Organizations.TYPE_OTHER);
        ContactUtils.addIM(context, person, "ann.lee", Contacts.ContactMethods.PROTOCOL_JABBER);
        ContactUtils.addAddress(context, person, "", Contacts.ContactMethods.TYPE_WORK);

        List<String> inserted = new ArrayList<>();
        for (int i = 0; i < RowsProvider.inserts.size(); i++) {
            // Each insert is flattened to "segment number kind data" with company appended to data
            // without a space, so a missing key shows as null.
            inserted.add(RowsProvider.insertUris.get(i).getLastPathSegment() + " " + RowsProvider.inserts.get(i).get("number") + " "
                    + RowsProvider.inserts.get(i).get("kind") + " " + RowsProvider.inserts.get(i).get("data") + RowsProvider.inserts.get(i).get("company"));
        }
        // In the old Contacts API, kinds 1, 3 and 2 are email, IM and postal. The empty address is
        // still inserted: data is an empty string, so its line ends with the company's null alone.
        assertEquals(Arrays.asList(
                "phones 416-555-0100 null nullnull",
                "phones 416-555-0199 null nullnull",
                "contact_methods null 1 a@mail.examplenull",
                "organizations null null nullMarlowe Clinic",
                "contact_methods null 3 ann.leenull",
                "contact_methods null 2 null"), inserted);
        // The organisation is the fourth insert, and it keeps the type passed to addOrganization.
        assertEquals(Contacts.Organizations.TYPE_OTHER, RowsProvider.inserts.get(3).get("type"));
    }

    @Test
    public void shakeFiresWhenASwingPassesTheLowestThreshold() {
        List<Integer> shakes = new ArrayList<>();
        ShakeSensorManager shake = new ShakeSensorManager(shakes::add, context);
        shake.Register(1, 50); // a swing of 16.5 past the margin
        shake.onSensorChanged(SensorManager.SENSOR_ACCELEROMETER, new float[]{13, 0, 0});
        shake.onSensorChanged(SensorManager.SENSOR_ACCELEROMETER, new float[]{-3, 0, 0});
        assertTrue(shakes.isEmpty());
        // Only the third reading (-9, after 13 then -3) fires, passing 73 to the callback;
        // repeating that reading fires nothing more.
        shake.onSensorChanged(SensorManager.SENSOR_ACCELEROMETER, new float[]{-9, 0, 0});
        assertEquals(Arrays.asList(73), shakes);
        // The swing is forgotten once reported.
        shake.onSensorChanged(SensorManager.SENSOR_ACCELEROMETER, new float[]{-9, 0, 0});
        assertEquals(1, shakes.size());

        // The callback values in the list show that both registrations fire, with 73 for the first
        // and 34 for the second.
        shake.Register(2, 10);
        shake.onSensorChanged(SensorManager.SENSOR_ACCELEROMETER, new float[]{0, 4, 0});
        shake.onSensorChanged(SensorManager.SENSOR_ACCELEROMETER, new float[]{0, -9, 0});
        assertEquals(Arrays.asList(73, 34), shakes);
        // After Unregister(2), a reading that swings y and z adds no shake.
        shake.Unregister(2);
        shake.onSensorChanged(SensorManager.SENSOR_ACCELEROMETER, new float[]{0, 4, -9});
        assertEquals(2, shakes.size());
    }
}
