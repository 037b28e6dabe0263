// SKELETON: to be filled in.
package com.huawei.agconnect.applinking;

import android.net.Uri;

public class ResolvedLinkData {
    public Uri getDeepLink() { return null; }
}
