// SKELETON: to be filled in.
package com.braletor.lib_billing.common;

import android.app.Activity;
import android.content.Intent;

public class BillStartUp {
    public static boolean isJinke = true;
    public static boolean isSupportPushVerify = false;
    public static boolean isSupportRealName = false;

    public static void initPurchase(Activity activity) { }
    public static String[] getPermissions() { return null; }
    public static void setLoginListener(LoginListener l) { }
    public static void showLogin() { }
    public static void logout() { }
    public static void setPayListener(PayListener l) { }
    public static void buy(String iapId) { }
    public static void initGooglePay(int serverId, String accessToken, int accountType, String accountName, String openId) { }
    public static boolean handleGooglePayResult(int requestCode, int resultCode, Intent intent) { return false; }
    public static void startVerifyActivity(VerificationInfoListener l) { }
    public static void getVerificationInfo(VerificationInfoListener l) { }
}
