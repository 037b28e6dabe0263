// Stand-in for Huawei's app-linking service: resolves the link that the activity's intent carries
// (its data Uri; no data gives a null result) and hands the result to each listener at once.
package com.huawei.agconnect.applinking;

import android.app.Activity;
import android.net.Uri;

public class AGConnectAppLinking {
    public interface OnSuccessListener<T> {
        void onSuccess(T result);
    }

    public interface OnFailureListener {
        void onFailure(Exception e);
    }

    public static class LinkTask {
        private final ResolvedLinkData result;

        LinkTask(ResolvedLinkData result) {
            this.result = result;
        }

        public LinkTask addOnSuccessListener(OnSuccessListener<ResolvedLinkData> l) {
            l.onSuccess(result);
            return this;
        }

        public LinkTask addOnFailureListener(OnFailureListener l) {
            // This stub drops the failure listener and never calls it, unlike Huawei's task, which
            // calls it when the link cannot be resolved.
            return this;
        }
    }

    private static final AGConnectAppLinking INSTANCE = new AGConnectAppLinking();

    public static AGConnectAppLinking getInstance() {
        return INSTANCE;
    }

    public LinkTask getAppLinking(Activity activity) {
        Uri link = activity.getIntent().getData();
        return new LinkTask(link == null ? null : new ResolvedLinkData(link));
    }
}
