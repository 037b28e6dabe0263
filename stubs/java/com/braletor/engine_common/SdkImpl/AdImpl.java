// Stand-in for the engine_common SDK's ad service: no ad network. The ids come from AdSdkConfig;
// an ad "loads" when its unit id is configured or passed, shows once, and reward and inter ads
// close at once while a banner stays shown until hidden. sub_type names the unit id the ad came from.
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;

import com.braletor.call.JKSdkCallImpl.AD;
import com.braletor.engine_common.listener.IAdConfigLoadListener;
import com.braletor.engine_common.listener.IAdListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.utils.AdSdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AdImpl {
    private static final String BANNER = "banner";
    private static final String INTER = "inter";
    private static final String REWARD = "reward";

    private static AdImpl sInstance;

    private IAdListener mListener;
    // ad type -> configured unit id, filled when the config loads
    private final Map<String, String> mUnitIds = new HashMap<>();
    // ad type -> the loaded ad's {position id, unit id}
    private final Map<String, String[]> mLoaded = new HashMap<>();
    // the shown banner's {position id, unit id}, or null
    private String[] mShownBanner;

    public static synchronized AdImpl getInstance() {
        if (sInstance == null) {
            sInstance = new AdImpl();
        }
        return sInstance;
    }

    @Deprecated
    public void initAd(Activity activity) {
        loadConfig();
    }

    public void initAd(Activity activity, String serverId, int appId, int platformId, IAdConfigLoadListener l) {
        if (appId == -1 || platformId == -1) {
            l.onFail("app id or platform id missing");
            return;
        }
        String config = loadConfig();
        if (config == null) {
            l.onFail(AdSdkConfig.PLATFORM_AD_APP_ID + " not set");
        } else {
            l.onSuccess(config);
        }
    }

    /** Reads the ids into mUnitIds; returns them as JSON, or null when no ad app id is set. */
    private String loadConfig() {
        String appId = AdSdkConfig.get(AdSdkConfig.PLATFORM_AD_APP_ID);
        if (appId == null || appId.isEmpty()) {
            return null;
        }
        mUnitIds.put(BANNER, AdSdkConfig.get(AdSdkConfig.PLATFORM_AD_BANNER_ID));
        mUnitIds.put(INTER, AdSdkConfig.get(AdSdkConfig.PLATFORM_AD_INTER_ID));
        mUnitIds.put(REWARD, AdSdkConfig.get(AdSdkConfig.PLATFORM_AD_REWARD_ID));
        try {
            JSONObject json = new JSONObject();
            json.put("app_id", appId);
            for (Map.Entry<String, String> e : mUnitIds.entrySet()) {
                json.put(e.getKey() + "_id", e.getValue());
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setAdListener(IAdListener l) {
        mListener = l;
    }

    public boolean isOpeningAd(String adPositionId) {
        return mShownBanner != null && mShownBanner[0].equals(adPositionId);
    }

    private static Map<Object, Object> map(String type, String[] ad) {
        Map<Object, Object> map = new HashMap<>();
        map.put(AD.AD_TYPE, type);
        map.put(AD.AD_POSITION_ID, ad[0]);
        map.put(AD.AD_SUB_TYPE, ad[1]);
        return map;
    }

    private void fetch(String type, String adPositionId, String adId) {
        String unitId = adId != null ? adId : mUnitIds.get(type);
        String[] ad = {adPositionId == null ? "" : adPositionId, unitId == null ? "" : unitId};
        LogUtils.d("AdImpl--fetch " + type + " " + ad[0]);
        if (ad[1].isEmpty()) {
            if (mListener != null) mListener.loadFail(map(type, ad));
            return;
        }
        mLoaded.put(type, ad);
        if (mListener != null) mListener.loadSuccess(map(type, ad));
    }

    /** adPositionId null shows the loaded ad of that type at any position. */
    private void show(String type, String adPositionId) {
        String[] ad = mLoaded.get(type);
        LogUtils.d("AdImpl--show " + type + " " + adPositionId);
        if (ad == null || adPositionId != null && !adPositionId.equals(ad[0])) {
            String[] none = {adPositionId == null ? "" : adPositionId, ""};
            if (mListener != null) mListener.showFail(map(type, none));
            return;
        }
        mLoaded.remove(type);
        if (BANNER.equals(type)) {
            hideBanner(null);
            mShownBanner = ad;
        }
        if (mListener == null) return;
        mListener.showSuccess(map(type, ad));
        if (REWARD.equals(type)) {
            Map<Object, Object> done = map(type, ad);
            done.put(AD.IS_COMPLETE, true);
            mListener.showComplete(done);
        }
        if (!BANNER.equals(type)) {
            mListener.adClosed(map(type, ad));
        }
    }

    /** Closes the shown banner if it is at adPositionId, or at any position when that is null. */
    private void hideBanner(String adPositionId) {
        String[] ad = mShownBanner;
        if (ad == null || adPositionId != null && !adPositionId.equals(ad[0])) {
            return;
        }
        mShownBanner = null;
        if (mListener != null) mListener.adClosed(map(BANNER, ad));
    }

    @Deprecated
    public void fetchAd(String adType) {
        fetch(adType, null, null);
    }

    public void fetchBannerAd() {
        fetch(BANNER, null, null);
    }

    public void fetchBannerAd(String adPositionId) {
        fetch(BANNER, adPositionId, null);
    }

    public void fetchBannerAd(String adPositionId, String adId) {
        fetch(BANNER, adPositionId, adId);
    }

    public void isShowBannerAd(boolean isShow) {
        isShowBannerAd(null, isShow);
    }

    public void isShowBannerAd(String adPositionId, boolean isShow) {
        if (isShow) {
            show(BANNER, adPositionId);
        } else {
            hideBanner(adPositionId);
        }
    }

    public void showBannerAd(Activity activity, int location) {
        show(BANNER, null);
    }

    public void showBannerAd(Activity activity, int location, String adPositionId) {
        show(BANNER, adPositionId);
    }

    public void showBannerAd(Activity activity, int pixX, int pixY) {
        show(BANNER, null);
    }

    public void showBannerAd(Activity activity, int pixX, int pixY, String adPositionId) {
        show(BANNER, adPositionId);
    }

    public void fetchInterAd() {
        fetch(INTER, null, null);
    }

    public void fetchInterAd(String adPositionId) {
        fetch(INTER, adPositionId, null);
    }

    public void fetchInterAd(String adPositionId, String adId) {
        fetch(INTER, adPositionId, adId);
    }

    public void showInterAd() {
        show(INTER, null);
    }

    public void showInterAd(String adPositionId) {
        show(INTER, adPositionId);
    }

    public void fetchRewardAd() {
        fetch(REWARD, null, null);
    }

    public void fetchRewardAd(String adPositionId) {
        fetch(REWARD, adPositionId, null);
    }

    public void fetchRewardAd(String adPositionId, String adId) {
        fetch(REWARD, adPositionId, adId);
    }

    public void showRewardAd() {
        show(REWARD, null);
    }

    public void showRewardAd(String adPositionId) {
        show(REWARD, adPositionId);
    }

    @Deprecated
    public void showAd(String adType) {
        show(adType, null);
    }

    @Deprecated
    public void closeAd(String adType) {
        // Only a banner stays shown; other types close as soon as they are shown.
        if (BANNER.equals(adType)) {
            hideBanner(null);
        }
    }

    public void recycle() {
        mLoaded.clear();
        hideBanner(null);
    }
}
