/*
 * Checks how the bundled DoctorInfo.xml is parsed into SharedData.msDoctorInfoData, and the rules
 * of the data's derived getters. The data is loaded by starting Home, as the app does.
 */
package com.selsavia.ftuappcore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selsavia.ftuappcore.data.CategoriesData;
import com.selsavia.ftuappcore.data.ContactData;
import com.selsavia.ftuappcore.data.DoctorInfoData;
import com.selsavia.ftuappcore.data.SharedData;

import java.util.Arrays;

import org.junit.Test;

public class DoctorInfoTest extends AppTest {

    /**
     * Starting Home is what loads the XML. The test then reads the object that was just loaded,
     * because AppTest cleared it first.
     */
    private static DoctorInfoData load() {
        start(Home.class);
        return SharedData.msDoctorInfoData;
    }

    @Test
    public void doctorInfoXmlLoadsIntoSharedData() {
        DoctorInfoData data = load();

        assertEquals("Avery Marlowe", data.firstname + " " + data.lastname);
        assertEquals("Board-Certified Plastic Surgeon", data.title);
        assertTrue(data.bio.startsWith("Dr. Avery Marlowe has practised"));
        assertEquals("MARLOWEPLASTICSURGERY00", data.flurryKey);
        assertEquals("cosmetic", data.surgery_type);
        // A field absent from the XML stays as an empty string, not null.
        assertEquals("", data.practice_name);

        ContactData toronto = data.mContactData.get(0);
        assertEquals(2, data.mContactData.size());
        assertEquals("1-800-RESHAPE", toronto.phone);
        assertEquals("info@marlowe-clinic.example", toronto.email);
        assertEquals("https://www.marlowe-clinic.example", toronto.website);
        // The address's toString joins street, city line and country with newlines.
        assertEquals("120 King Street West\nToronto ON M5H 1J9\nCanada", toronto.mAddressData.toString());

        assertEquals(3, data.mProcedureData.size());
        assertEquals("https://www.marlowe-clinic.example/procedures/rhinoplasty", data.mProcedureData.get(0).url);
        assertEquals("procedures/facelift.html", data.mProcedureData.get(2).file);
        assertTrue(data.proceduresFooter.startsWith("Results vary"));
        assertEquals("https://www.youtube.com/watch?v=marlowe-clinic", data.mYoutubeData.get(0).url);

        CategoriesData body = data.mCategoriesData.get(1);
        assertEquals("Body", body.name);
        // Photo ids and captions are kept per category, in file order.
        assertEquals(Arrays.asList(4, 5), Arrays.asList(body.mPhotoData.get(0).id, body.mPhotoData.get(1).id));
        assertEquals("Tummy tuck, 1 year after surgery.", body.mPhotoData.get(1).caption);
        assertEquals(3, data.mCategoriesData.get(0).mPhotoData.size());
        // The top-level photo list stays empty when every photo sits in a category.
        assertTrue(data.mPhotoData.isEmpty());

        assertEquals(Arrays.asList("Front view", "Profile view"), data.mSamplePhotos);
        assertEquals("https://portal.marlowe-clinic.example/login", data.patient_access);
        assertEquals("Send to Dr. Marlowe", data.feedback_button_title);
        assertTrue(data.allow_send_photo_to_dr);
        assertTrue(data.request_consult_disclaimer.startsWith("Your details"));
        assertEquals("#8FC1E9", data.mTheme.get("contact_us_gallery_button_color"));
    }

    @Test
    public void salutationCountryAndProcedureTypeRules() {
        DoctorInfoData data = load();

        // The salutation is the title followed by the last name. When the last name is empty it
        // falls back to the practice name, and a name set by setWebSalutationName overrides both.
        assertEquals("Dr. Marlowe", data.getSalutationName());
        data.lastname = "";
        data.practice_name = "Marlowe Clinic";
        assertEquals("Marlowe Clinic", data.getSalutationName());
        data.setWebSalutationName("Dr. A. Marlowe");
        assertEquals("Dr. A. Marlowe", data.getSalutationName());

        // One location per contact entry, formatted as "city, state".
        assertArrayEquals(new String[]{"Toronto, ON", "Vancouver, BC"}, data.getPracticeLocations());
        // The country code comes from the contact data, gives "us" when there are no contacts, and
        // a code set by setWebCountryCode overrides both.
        assertEquals("ca", data.getDefaultCountryCode());
        data.mContactData.clear();
        assertEquals("us", data.getDefaultCountryCode());
        data.setWebCountryCode("gb");
        assertEquals("gb", data.getDefaultCountryCode());

        // surgery_type chooses the procedure heading: "cosmetic" gives Cosmetic Procedures, and
        // "Bariatric" gives Weight Loss Procedures.
        assertEquals("Cosmetic Procedures", data.getProcedureType());
        data.surgery_type = "Bariatric";
        assertEquals("Weight Loss Procedures", data.getProcedureType());
        // The index starts at 0 but the file numbers start at 1, so index 9 names
        // sample_photo10.jpg.
        assertEquals("sample_photos/sample_photo10.jpg", DoctorInfoData.getSamplePhotoFilePath(9));
    }
}
