// Stand-in for the privacy-agreement SDK's account service: it accepts every request to cancel
// this app's account data, and opens the agreement page in a browser.
package com.jinke.demand.agreement;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.jinke.demand.agreement.listener.ICancelAccountDataListener;

import org.json.JSONException;
import org.json.JSONObject;

public class JkPrivacyAgreementSDK {
    private static final String TAG = "JkPrivacyAgreementSDK";

    public static void cancelAccountData(ICancelAccountDataListener l) {
        JSONObject json = new JSONObject();
        try {
            // The process name is the package name of an app that names no other process.
            json.put("package", Application.getProcessName());
            json.put("time", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        l.onSuccess(json.toString());
    }

    public static void showPrivacyAgreement(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "showPrivacyAgreement: empty url");
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
