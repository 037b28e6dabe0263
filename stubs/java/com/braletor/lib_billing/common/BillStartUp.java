// Stand-in for the channel's billing, sign-in and real-name SDK: signs in a local channel guest,
// answers every purchase unpaid and reports only a verified age that a test has set.
package com.braletor.lib_billing.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class BillStartUp {
    private static final String TAG = "BillStartUp";
    private static final int REQUEST_BILLING = 10001;

    public static boolean isJinke = true;
    public static boolean isSupportPushVerify = false;
    public static boolean isSupportRealName = false;

    /**
     * Test-only: only a test's own call sets it. The channel reports a verified age only while it
     * is above 0.
     */
    public static int testVerifiedAge = 0;

    private static Activity sActivity;
    private static LoginListener sLoginListener;
    private static PayListener sPayListener;
    private static String sSignedIn;
    private static String sPayOpenId;

    public static void initPurchase(Activity activity) {
        sActivity = activity;
    }

    public static String[] getPermissions() {
        return new String[]{Manifest.permission.READ_PHONE_STATE};
    }

    public static void setLoginListener(LoginListener l) {
        sLoginListener = l;
    }

    public static void showLogin() {
        SharedPreferences sp = sActivity.getSharedPreferences("channel_account", Context.MODE_PRIVATE);
        String openId = sp.getString("open_id", "");
        if (openId.isEmpty()) {
            openId = UUID.randomUUID().toString();
            sp.edit().putString("open_id", openId).apply();
        }
        sSignedIn = openId;
        if (sLoginListener != null) {
            sLoginListener.loginSuccess("guest", "guest_" + openId.substring(0, 8), 0, openId, UUID.randomUUID().toString(), "");
        }
    }

    public static void logout() {
        if (sLoginListener == null) {
            return;
        }
        if (sSignedIn == null) {
            sLoginListener.logoutFail("not signed in", -1);
            return;
        }
        sSignedIn = null;
        sLoginListener.logoutSuccess();
    }

    public static void setPayListener(PayListener l) {
        sPayListener = l;
    }

    public static void buy(String iapId) {
        if (TextUtils.isEmpty(iapId)) {
            sActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + sActivity.getPackageName())));
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("iap_id", iapId);
            json.put("open_id", sPayOpenId);
            json.put("message", "not paid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (sPayListener == null) {
            Log.e(TAG, "buy: no pay listener");
        } else {
            sPayListener.payFail(json.toString());
        }
    }

    public static void initGooglePay(int serverId, String accessToken, int accountType, String accountName, String openId) {
        sPayOpenId = openId;
    }

    public static boolean handleGooglePayResult(int requestCode, int resultCode, Intent intent) {
        return requestCode == REQUEST_BILLING;
    }

    public static void startVerifyActivity(VerificationInfoListener l) {
        getVerificationInfo(l);
    }

    /**
     * The channel answers later, on the main looper, as its verification screen would.
     */
    public static void getVerificationInfo(final VerificationInfoListener l) {
        final int age = testVerifiedAge;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (age > 0) {
                    l.verificationSuccess(age);
                } else {
                    l.verificationFail("channel account not verified", -1);
                }
            }
        });
    }
}
