/*
 * Covers small utilities used once MainActivity is set up: birthday strings from DateUtils,
 * lookups in AdSdkConfig and TrackSdkConfig, the channel id and a preference override, and the
 * WebView data directory suffix. Each config test builds its own activity so that the configs are
 * filled before any lookup.
 */
package com.braletor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.braletor.main.Constant;
import com.braletor.main.MainActivity;
import com.braletor.unityCall.WebViewUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UtilsJobsTest {
    @Test
    public void birthdayIsJanuaryFirstOfTheYearThatAgeBackOrTheEpoch() {
        // Reading the year at test time keeps the expectation valid whatever year the suite runs
        // in; month and day are always 0101.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals((year - 18) + "0101", DateUtils.getBirthday(18));
        // Age 0 does not give the current year: the expected value is the epoch instant formatted
        // yyyyMMdd in the default time zone, so west of UTC it is the day before the epoch.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date(0)), DateUtils.getBirthday(0));
    }

    @Test
    public void configsComeFromTheAssetsWithChannelIdsAndThePreferenceOverride() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("ad-app-101", AdSdkConfig.get(AdSdkConfig.PLATFORM_AD_APP_ID));
        // A missing key reads as an empty string from AdSdkConfig but as the text "null" from
        // TrackSdkConfig, so callers must test for the two differently.
        assertEquals("", AdSdkConfig.get("no_such_key"));
        assertEquals("null", TrackSdkConfig.getInstance().get("no_such_key"));
        assertEquals("0", TrackSdkConfig.getInstance().get(TrackSdkConfig.IS_OPEN_FAKE_CHARGE));

        SpUtils.putInt(activity, "channel_id", 12);
        // The channel id goes through preferences and back into TrackSdkConfig; getConfigKeys then
        // reports it, with the distributor and app ids, as JSON.
        TrackSdkConfig.getInstance().setChannelId(SpUtils.getInt(activity, "channel_id"));
        JSONObject keys = new JSONObject(TrackSdkConfig.getInstance().getConfigKeys());
        assertEquals(12, keys.getInt(TrackSdkConfig.CHANNEL_ID));
        assertTrue(keys.has(TrackSdkConfig.DISTRIBUTOR_ID));
        assertEquals("101", keys.getString(TrackSdkConfig.APP_ID));

        assertFalse(TrackSdkConfig.getInstance().shouldJinkeLoginOnPlatformFail());
        // The value is padded with spaces and still reads as true, so the check tolerates
        // surrounding whitespace.
        activity.getSharedPreferences(Constant.SP, Context.MODE_PRIVATE).edit()
                .putString(TrackSdkConfig.JINKE_LOGIN_ON_PLATFORM_FAIL, " 1 ").commit();
        assertTrue(TrackSdkConfig.getInstance().shouldJinkeLoginOnPlatformFail());
    }

    @Test
    public void webViewDirGetsTheProcessSuffixOnlyOutsideTheMainProcess() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A process entry with the current pid but the name package plus ":push" makes the app
        // look as if it runs outside its main process.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName() + ":push", android.os.Process.myPid(), null);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        WebViewUtil.handleWebViewDir(activity);
        // The WebViewFactory getter is called by reflection to read the suffix that
        // handleWebViewDir set.
        assertEquals(activity.getPackageName() + ":push",
                ReflectionHelpers.callStaticMethod(android.webkit.WebViewFactory.class, "getDataDirectorySuffix"));
    }
}
