/*
 * Submits a consult request as a multipart form POST on its own thread and reports the outcome
 * through RegisterThreadInterface. run copies each RegistrationData field into a
 * consult_request[...] form part and adds either the app id or the web app identifier. It attaches
 * the before and after photos as JPEG parts when they are present, then posts to the URL in the
 * consult.url system property or a built-in default. The callback runs on this background thread,
 * not the UI thread, and receives a success flag and the response body text.
 */
package com.selsavia.ftuappcore.thread;

import android.text.TextUtils;

import com.selsavia.ftuappcore.data.RegistrationData;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RegisterThread extends Thread {
    private final String TAG = "RegisterThread";

    public interface RegisterThreadInterface {
        void onRegisterThreadReturn(boolean bSucceed, String strErrMsg);
    }

    private RegisterThreadInterface mRegisterThreadInterface;
    private RegistrationData mRegisterData;

    private final OkHttpClient client = new OkHttpClient();
    private final static MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");


    public RegisterThread(RegisterThreadInterface registerThreadInterface, RegistrationData registerData) {
        mRegisterThreadInterface = registerThreadInterface;
        mRegisterData = registerData;
    }

    @Override
    public void run() {
        super.run();

        String responseStr = null;
        boolean bRegisterSucceed = false;

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        builder.addFormDataPart("consult_request[first_name]", mRegisterData.first_name)
                .addFormDataPart("consult_request[last_name]", mRegisterData.last_name)
                .addFormDataPart("consult_request[phone_num]", mRegisterData.phone_num)
                .addFormDataPart("consult_request[email]", mRegisterData.email)
                .addFormDataPart("consult_request[comments]", mRegisterData.comments)
                .addFormDataPart("consult_request[city]", mRegisterData.city)
                .addFormDataPart("consult_request[state]", mRegisterData.state)
                .addFormDataPart("consult_request[country]", mRegisterData.country)
                .addFormDataPart("consult_request[preferred_contact_method]", mRegisterData.preferred_contact_method)
                .addFormDataPart("consult_request[preferred_contact_time]", mRegisterData.preferred_contact_time)
                .addFormDataPart("consult_request[preferred_practice_location]", mRegisterData.preferred_practice_location)
                .addFormDataPart("consult_request[procedure_interest]", mRegisterData.procedure_interest);

        // Exactly one identifier is sent: the web identifier when it is non-empty, otherwise
        // appId.
        if (TextUtils.isEmpty(mRegisterData.webAppIdentifier)) {
            builder.addFormDataPart("consult_request[app_id]", mRegisterData.appId);
        } else {
            builder.addFormDataPart("consult_request[online_app_identifier]", mRegisterData.webAppIdentifier);
        }

        // Photo content is wrapped as image/jpeg parts with fixed file names; a null photo leaves
        // its part out.
        if (mRegisterData.before_photo != null) {
            builder.addFormDataPart("consult_request[before_photo]", "before_photo.jpg",
                    RequestBody.create(MEDIA_TYPE_JPEG, mRegisterData.before_photo));
        }

        if (mRegisterData.after_photo != null) {
            builder.addFormDataPart("consult_request[after_photo]", "after_photo.jpg",
                    RequestBody.create(MEDIA_TYPE_JPEG, mRegisterData.after_photo));
        }

        RequestBody requestBody = builder.build();

        Request request = new Request.Builder()
                .url(System.getProperty("consult.url", "https://web.consult-portal.example/consult_requests.xml"))
                .post(requestBody)
                .build();
        // try-with-resources closes the response; the body is read before the status check, so a
        // non-200 reply still passes its body text to the callback along with false.
        try (Response response = client.newCall(request).execute()) {
            responseStr = response.body().string();
            if (response.code() == 200) {
                bRegisterSucceed = true;
            } else {
                // Thrown only to reach the catch below, which logs it; the success flag stays
                // false.
                throw new IOException("Failed to submit consult request");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached after both success and failure; if the call threw before the body was read,
        // responseStr is null.
        mRegisterThreadInterface.onRegisterThreadReturn(bRegisterSucceed, responseStr);
    }
}
