// SKELETON: to be filled in.
package com.huawei.agconnect.applinking;

import android.app.Activity;

public class AGConnectAppLinking {
    public interface OnSuccessListener<T> {
        void onSuccess(T result);
    }

    public interface OnFailureListener {
        void onFailure(Exception e);
    }

    public static class LinkTask {
        public LinkTask addOnSuccessListener(OnSuccessListener<ResolvedLinkData> l) { return this; }
        public LinkTask addOnFailureListener(OnFailureListener l) { return this; }
    }

    public static AGConnectAppLinking getInstance() { return new AGConnectAppLinking(); }

    public LinkTask getAppLinking(Activity activity) { return new LinkTask(); }
}
