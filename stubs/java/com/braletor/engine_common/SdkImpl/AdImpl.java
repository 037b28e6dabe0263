// SKELETON: to be filled in.
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;

import com.braletor.engine_common.listener.IAdConfigLoadListener;
import com.braletor.engine_common.listener.IAdListener;

public class AdImpl {
    private static AdImpl sInstance;

    public static synchronized AdImpl getInstance() {
        if (sInstance == null) {
            sInstance = new AdImpl();
        }
        return sInstance;
    }

    public void initAd(Activity activity) { }
    public void initAd(Activity activity, String serverId, int appId, int platformId, IAdConfigLoadListener l) { }
    public void setAdListener(IAdListener l) { }
    public boolean isOpeningAd(String adPositionId) { return false; }
    public void fetchAd(String adType) { }
    public void fetchBannerAd() { }
    public void fetchBannerAd(String adPositionId) { }
    public void fetchBannerAd(String adPositionId, String adId) { }
    public void isShowBannerAd(boolean isShow) { }
    public void isShowBannerAd(String adPositionId, boolean isShow) { }
    public void showBannerAd(Activity activity, int location) { }
    public void showBannerAd(Activity activity, int location, String adPositionId) { }
    public void showBannerAd(Activity activity, int pixX, int pixY) { }
    public void showBannerAd(Activity activity, int pixX, int pixY, String adPositionId) { }
    public void fetchInterAd() { }
    public void fetchInterAd(String adPositionId) { }
    public void fetchInterAd(String adPositionId, String adId) { }
    public void showInterAd() { }
    public void showInterAd(String adPositionId) { }
    public void fetchRewardAd() { }
    public void fetchRewardAd(String adPositionId) { }
    public void fetchRewardAd(String adPositionId, String adId) { }
    public void showRewardAd() { }
    public void showRewardAd(String adPositionId) { }
    public void showAd(String adType) { }
    public void closeAd(String adType) { }
    public void recycle() { }
}
