/*
 * Loads the key/value pairs of the AdSdkConfig.properties asset into one static map and serves
 * them as strings through the static get. init has to run first. Until it does, get returns null.
 * After it, a key that is absent yields "". Because the map is created before the asset is opened,
 * a missing or unreadable asset leaves an empty map, so every lookup returns "". The constants at
 * the end are the key names looked up in that file.
 */
package com.braletor.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AdSdkConfig {
    private static AdSdkConfig instance;

    private AdSdkConfig() {
    }

    public static AdSdkConfig getInstance() {
        if (instance == null) {
            instance = new AdSdkConfig();
        }
        return instance;
    }

    private Context mContext;

    public void init(Context context) {
        mContext = context;
        // A repeated init only replaces the stored context. The file is read once per process.
        if (configs != null) {
            return;
        }
        configs = new HashMap();
        try (InputStream inputStream = context.getAssets().open("AdSdkConfig.properties")) {
            Properties properties = new Properties();
            // The stream is decoded as UTF-8, so non-ASCII values in the asset are read as
            // written.
            properties.load(new InputStreamReader(inputStream, "UTF-8"));
            for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                configs.put(key, value);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String get(String key) {
        if (configs != null) {
            Object value = configs.get(key);
            // This tells a key that exists but is empty apart from a key that is missing only by
            // calling code that never sees null after init.
            return value == null ? "" : String.valueOf(value);
        }
        return null;
    }

    private static Map configs;

    public static final String LIB_AD_REFLEX_CLASS_NAME = "lib_ad_reflex_class_name";
    public static final String OPEN_AD = "open_ad";
    public static final String PLATFORM_AD_APP_ID = "platform_ad_app_id";
    public static final String PLATFORM_AD_APP_KEY = "platform_ad_app_key";
    public static final String PLATFORM_AD_BANNER_ID = "platform_ad_banner_id";
    public static final String PLATFORM_AD_INTER_ID = "platform_ad_inter_id";
    public static final String PLATFORM_AD_SPLASH_DESCRIPTION = "platform_ad_splash_description";
    public static final String PLATFORM_AD_SPLASH_ID = "platform_ad_splash_id";
    public static final String PLATFORM_AD_SPLASH_TITLE = "platform_ad_splash_title";
    public static final String PLATFORM_AD_REWARD_ID = "platform_ad_reward_id";
}
