/*
 * Loads the TrackSdkConfig.properties asset into a static map and keeps a JSONObject copy of it.
 * setChannelId and setDistributorId overwrite entries in both copies. getConfigKeys writes the
 * JSON form into the "config" SharedPreferences under config_keys and reads it back.
 * shouldJinkeLoginOnPlatformFail prefers a value stored in the Constant.SP preferences and falls
 * back to the asset. init has to run first, because it sets the preferences, the map and the JSON
 * object that the other methods use.
 */
package com.braletor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.braletor.engine_common.utils.LogUtils;
import com.braletor.main.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackSdkConfig {
    /**
     * A JSON mirror of configs, kept so the whole configuration can be saved as one string.
     */
    private static JSONObject object;
    private static volatile TrackSdkConfig instance;

    private TrackSdkConfig() {
    }

    public static TrackSdkConfig getInstance() {
        if (instance == null) {
            instance = new TrackSdkConfig();
        }
        return instance;
    }

    private Context context;

    public void init(Context context) {
        this.context = context;
        // Later calls only replace the context. The asset and the preferences are loaded once.
        if (configs != null) {
            return;
        }
        configs = new HashMap();
        // The preferences are assigned before the asset is opened, so they exist even when the
        // file is missing.
        pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        try (InputStream inputStream = context.getAssets().open("TrackSdkConfig.properties")) {
            Properties properties = new Properties();
            // Properties.load with a raw stream decodes ISO-8859-1, so non-Latin text in this
            // asset needs escapes, unlike the UTF-8 reader used for AdSdkConfig.
            properties.load(inputStream);
            Iterator<Map.Entry<Object, Object>> iterator = properties.entrySet().iterator();
            // The JSON object is created only after the asset opens. If opening fails, object
            // stays null while configs is empty.
            object = new JSONObject();
            while (iterator.hasNext()) {
                Map.Entry<Object, Object> entry = iterator.next();
                Object key = entry.getKey();
                Object value = entry.getValue();
                configs.put(key, value);
                // Properties keys are strings, so the cast holds.
                object.put((String) key, value);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private SharedPreferences pref;

    public String get(String key) {
        if (configs != null) {
            // String.valueOf turns a missing key into the text "null", not a null reference.
            return String.valueOf(configs.get(key));
        }
        return null;
    }

    public void saveConfigIds(String value) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(CONFIG_KEYS, value);
        // commit writes synchronously, so the value can be read back on the next line.
        editor.commit();
    }

    public String getConfigKeys() {
        String value = "";
        // The current JSON, including any channel or distributor IDs set since init, is saved
        // first. The value read back is therefore always the one just written.
        saveConfigIds(object.toString());
        if (pref != null) {
            value = pref.getString(CONFIG_KEYS, "");
        }
        return value;
    }

    private static Map configs;

    public void setChannelId(int channelId) {
        LogUtils.e("TrackSdkConfig---setChannelId");
        try {
            // The ID is stored as an Integer, so get returns its decimal text, for example 5 gives
            // "5".
            configs.put(CHANNEL_ID, channelId);
            object.put(CHANNEL_ID, channelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setDistributorId(int distributorId) {
        LogUtils.e("TrackSdkConfig---setDistributorId");
        try {
            configs.put(DISTRIBUTOR_ID, distributorId);
            object.put(DISTRIBUTOR_ID, distributorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final String APP_ID = "app_id";
    public static final String APP_KEY = "app_key";
    public static final String CHANNEL_ID = "channel_id";
    public static final String CHANNEL_TYPE = "channel_type";
    /**
     * Private key under which the JSON string of the whole configuration is saved.
     */
    private static final String CONFIG_KEYS = "config_keys";
    public static final String DISTRIBUTOR_ID = "distributor_id";
    public static final String EXIT_WINDOW = "exit_window";
    public static final String IS_OPEN_FAKE_CHARGE = "is_open_fake_charge";
    public static final String IS_USE_JK_CSS_UI = "is_use_jk_css_ui";
    public static final String IS_OPEN_FULL_SCREEN = "is_open_full_screen";
    public static final String LIB_BILLING_REFLEX_CLASS_NAME = "lib_billing_reflex_class_name";
    public static final String LIMIT_ALLOW_CHARGE = "limit_allow_charge";
    public static final String LIMIT_TYPE = "limit_type";
    public static final String LN_PRIVACY_NOT_AGREEMENT = "ln_privacy_not_agreement";
    public static final String JINKE_LIMIT_TAKE_OVER = "jinke_limit_take_over";
    public static final String JINKE_LOGIN_ON_PLATFORM_FAIL = "jinke_login_on_platform_fail";
    public static final String MAP_KEY = "map_key";
    public static final String OPEN_AD_EVENTS = "open_ad_events";
    public static final String PLATFORM_ID = "platform_id";
    public static final String SINGLE = "single";
    public static final String STORE_NAME = "store_name";
    public static final String TARGET_ACTION = "target_action";
    public static final String TARGET_ACTIVITY = "target_activity";
    public static final String TW_ACCOUNT_AGREEMENT = "tw_account_agreement";

    public boolean shouldJinkeLoginOnPlatformFail() {
        // "null" is the default for a missing preference. Surrounding whitespace is removed before
        // the comparison.
        String fail = context.getSharedPreferences(Constant.SP, Context.MODE_PRIVATE).getString(JINKE_LOGIN_ON_PLATFORM_FAIL, "null").trim();
        if (!"null".equals(fail)) {
            // Any stored value other than "null" decides the result: "1" means true and anything
            // else means false.
            return "1".equals(fail);
        } else {
            // Without a stored value, the asset entry decides. A missing entry comes back as
            // "null" and gives false.
            return "1".equals(get(JINKE_LOGIN_ON_PLATFORM_FAIL));
        }
    }
}
