package com.selsavia.ftuappcore;

import org.junit.Test;

/**
 * README's example, not part of mvn test: sends a consultation request with before/after photos
 * from the form to the server that consult.url names, and prints the dialog that answers. Start
 * the consult server stand-in first (README).
 */
public class SendConsultRequest extends AppTest {

    @Test
    public void sendConsultRequest() throws Exception {
        BottomNavigation form = RequestConsultationTest.filledForm(RequestConsultationTest.photo("before.jpeg"), RequestConsultationTest.photo("after.jpeg"));
        System.out.println("Dialog: " + RequestConsultationTest.message(RequestConsultationTest.submit(form)));
    }
}
