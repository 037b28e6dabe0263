// SKELETON: to be filled in.
package com.jinke.demand.agreement;

import android.app.Activity;

import com.jinke.demand.agreement.listener.ICancelAccountDataListener;

public class JkPrivacyAgreementSDK {
    public static void cancelAccountData(ICancelAccountDataListener l) { }
    public static void showPrivacyAgreement(Activity activity, String url) { }
}
