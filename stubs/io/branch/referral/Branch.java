/*
 * Stand-in for the Branch deep-linking SDK, which asks only its own servers, and they can't be
 * reached here. It does the one thing the app needs from it, from its input: the referring params
 * are the launching link's query parameters (none, or no link: an empty object), handed to the
 * listener with no error.
 */
package io.branch.referral;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Branch {
    private static Branch instance;

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static Branch getInstance() {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public boolean initSession(BranchReferralInitListener callback, Uri data, Activity activity) {
        Map<String, String> params = new HashMap<>();
        if (data != null && data.isHierarchical()) {
            for (String name : data.getQueryParameterNames()) {
                params.put(name, data.getQueryParameter(name));
            }
        }
        callback.onInitFinished(new JSONObject(params), null);
        return true;
    }
}
