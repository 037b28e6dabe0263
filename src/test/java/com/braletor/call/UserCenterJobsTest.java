/*
 * Runs each user-center job the game can request through JKSdkCallImpl on a fresh MainActivity,
 * then checks its trace. That trace is messages to the game read back through GameMessages, lines
 * written under the UserCenter log tag, intents the activity starts, and answers on the engine's
 * EventBus. The static helpers are shared with UserCenterBranchesTest, so both classes depend on
 * their behaviour. GameMessages.of removes what it returns, which j4 relies on. Bus answers also
 * arrive only after it runs, as j14 shows.
 */
package com.braletor.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.ActivityResult;
import com.braletor.engine_common.event.EventBus;
import com.braletor.main.GameMessages;
import com.braletor.main.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The user-center jobs through MainActivity and JKSdkCallImpl, one test a job. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobsTest {
    private MainActivity a;
    private JKSdkCallImpl sdk;

    @Before
    public void start() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        sdk = JKSdkCallImpl.getInstance(null);
        GameMessages.of(0);
        ShadowLog.reset();
    }

    /**
     * Requires exactly one message for the id and lists all of them in the failure text otherwise.
     */
    static String one(int what) {
        List<String> m = GameMessages.of(what);
        assertEquals(m.toString(), 1, m.size());
        return m.get(0);
    }

    static String json(String line, String key) {
        // Starts just past key= and ends at the last brace before the final three characters. For
        // "...login_message={"a":1}}]" it returns {"a":1}, so the key must be the last entry in
        // the Bundle's text.
        int i = line.indexOf(key + "=") + key.length() + 1;
        return line.substring(i, line.lastIndexOf('}', line.length() - 3) + 1);
    }

    static List<String> userCenterLog() {
        List<String> l = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("UserCenter")) {
            // Prefixes each message with its numeric Android priority, 4 for info and 6 for error,
            // as the expected strings spell out.
            l.add(i.type + " " + i.msg);
        }
        return l;
    }

    static List<Object> listen(int... ids) {
        final List<Object> got = new ArrayList<>();
        for (int id : ids) {
            // Answers from all the given ids go into one list, each as id:argument in arrival
            // order.
            EventBus.getInstance().addListener(id, (e, arg) -> got.add(e + ":" + arg));
        }
        return got;
    }

    @Test
    public void j1LoaderReportsSdkUp() {
        sdk.setLoaderListener();
        // Id 0 comes back through MainActivity's handler log carrying loader_code 0.
        assertEquals("message 0 Bundle[{loader_code=0}]", one(0));
    }

    @Test
    public void j2FirstRunOnlyOnce() {
        sdk.setIsFirstRunListener();
        sdk.setIsFirstRunListener();
        // first_run is true only on the first query and false after that.
        assertEquals("[message 10 Bundle[{first_run=true}], message 10 Bundle[{first_run=false}]]",
                GameMessages.of(10).toString());
    }

    @Test
    public void j3LoginKeepsGuestOpenIdWithNewToken() throws Exception {
        sdk.showLogin(a);
        sdk.showLogin(a);
        List<String> m = GameMessages.of(1);
        assertEquals(2, m.size());
        JSONObject first = new JSONObject(json(m.get(0), "login_message"));
        JSONObject second = new JSONObject(json(m.get(1), "login_message"));
        assertTrue(m.get(0).contains("login_code=0"));
        assertEquals(0, first.getInt("code"));
        // The guest open id has 32 characters and survives a second login, while the access token
        // changes.
        assertEquals(32, first.getString("open_id").length());
        assertEquals(first.getString("open_id"), second.getString("open_id"));
        assertNotEquals(first.getString("access_token"), second.getString("access_token"));
    }

    @Test
    public void j4LogoutThenLogoutWithNobodySignedIn() {
        sdk.showLogin(a);
        GameMessages.of(1);
        ShadowLog.reset();
        sdk.logout();
        assertTrue(one(2).contains("logout_code=0"));
        sdk.logout();
        String err = one(1);
        // With nobody signed in, a second logout answers on id 1 with login_code 1001 rather than
        // on id 2.
        assertTrue(err, err.contains("login_code=1001") && err.contains("nobody is signed in"));
    }

    @Test
    public void j5FloatViewPlaceReachesUserCenter() {
        sdk.setFloatViewLocation(2);
        // Both overloads reach the user center and are logged at info with their arguments.
        sdk.setFloatViewLocation(3, 10, 20);
        List<String> log = userCenterLog();
        assertTrue(log.contains("4 setFloatViewLocation(2)"));
        assertTrue(log.contains("4 setFloatViewLocation(3, 10, 20)"));
    }

    @Test
    public void j7ReportsReachUserCenterWithValues() {
        sdk.sendAliyun("p", "s", "t", "src", "{}");
        sdk.roleLogin(1, "r1", "Ann", 100, 5, 0, 2, 0, 30, 9, "gold", 1);
        sdk.roleRegister(1, "r1", "Ann", 100, 1, 0, 0, 0, 0, 9, "", 1);
        sdk.stepStart(3, "s3", 10);
        sdk.stepEnd(3, "s3", 12);
        sdk.taskStart(4, "t4", 1, 0, 2);
        sdk.taskProcessing(4, "t4", 3, 2, 1, 2);
        sdk.taskFinish(4, "t4", 3, 2, 2);
        sdk.payRequest(1, "r1", 5, 2, 9, "gem", 6, "USD", "o1", "card", 60);
        sdk.paySuccess(1, "r1", 5, 2, 9, "gem", 6, "USD", "o1", "card", 60);
        sdk.payFail(1, "r1", 5, 2, 9, "gem", 6, "USD", "o2", "card", 60);
        sdk.payCancel(1, "r1", 5, 2, 9, "gem", 6, "USD", "o3", "card", 60);
        sdk.alterCurrency(7, "buy", "v", 1, "r1", 5, 2, 9, 50, 1, "gold", 150, "shop");
        sdk.postCrashLog("crash");
        sdk.postErrorLog("err");
        sdk.operateFinal(8, "op");
        sdk.adCustomizeEvent(11);
        sdk.adCustomizeEvent(12, "{\"k\":1}");
        sdk.logAchievedLevelEvent("9");
        sdk.logJoinGroupEvent("g", "p1", "t");
        sdk.logCompletedTutorialEvent("c1", true);
        sdk.logCreateGroupEvent("g", "p1", "t", "guild");
        sdk.logPurchasedEvent("p1", 2, "gem", "c2", "USD", 1.5);
        sdk.setLogFileEnable(true, 64);
        sdk.initAliyunParameter("end", "key", "secret");
        sdk.sendAliyun("p", "s", "t", "src", "{}");
        List<String> log = userCenterLog();
        // Each call writes one line, 26 in all. The early sendAliyun writes an error line with
        // only its first two arguments. The later one, after initAliyunParameter, logs at info,
        // and the secret is masked as ***.
        assertEquals(log.toString(), 26, log.size());
        for (String line : new String[] {"6 sendAliyun(p, s) before initAliyunParameter",
                "4 roleLogin(1, r1, Ann, 100, 5, 0, 2, 0, 30, 9, gold, 1)", "4 stepEnd(3, s3, 12)",
                "4 taskProcessing(4, t4, 3, 2, 1, 2)", "4 payFail(1, r1, 5, 2, 9, gem, 6, USD, o2, card, 60)",
                "4 alterCurrency(7, buy, v, 1, r1, 5, 2, 9, 50, 1, gold, 150, shop)", "4 operateFinal(8, op)",
                "4 adCustomizeEvent(12, {\"k\":1})", "4 logPurchasedEvent(p1, 2, gem, c2, USD, 1.5)",
                "4 setLogFileEnable(true, 64)", "4 initAliyunParameter(end, key, ***)",
                "4 sendAliyun(p, s, t, src, {})"}) {
            assertTrue(line, log.contains(line));
        }
    }

    @Test
    public void j8DeviceJsonAndConfigKeys() throws Exception {
        JSONObject phone = new JSONObject(sdk.getPhoneMessages());
        assertEquals(Build.MODEL, phone.getString("model"));
        assertEquals(a.getResources().getDisplayMetrics().widthPixels, phone.getInt("screen_width"));
        // The Robolectric device reports no notch, and app_id in the config is 101.
        assertFalse(new JSONObject(sdk.getPhoneNotchInfo()).getBoolean("has_notch"));
        JSONObject keys = new JSONObject(sdk.getConfigKeys());
        assertEquals("101", keys.getString("app_id"));
        assertTrue(keys.has("channel_id") && keys.has("distributor_id"));
    }

    @Test
    public void j9WebMarketAndSettingsIntents() {
        ShadowActivity shadow = shadowOf(a);
        sdk.goToWeb("https://example.com/a", 1);
        sdk.goToWebDialog("https://example.com/b", 2);
        sdk.gotoMarket();
        sdk.setPermissionsManagement();
        sdk.goToWeb("", 1);
        // getNextStartedActivity returns the most recent intent first, so this order reverses the
        // calls. The empty URL starts nothing, which leaves the stack empty afterwards, and it
        // logs an error instead.
        String[][] want = {{"android.settings.APPLICATION_DETAILS_SETTINGS", "package:com.braletor.main"},
                {Intent.ACTION_VIEW, "market://details?id=com.braletor.main"},
                {Intent.ACTION_VIEW, "https://example.com/b"}, {Intent.ACTION_VIEW, "https://example.com/a"}};
        for (String[] w : want) {
            Intent i = shadow.getNextStartedActivity();
            assertEquals(w[0], i.getAction());
            assertEquals(w[1], i.getDataString());
        }
        assertNull(shadow.getNextStartedActivity());
        assertTrue(userCenterLog().contains("6 goToWeb: empty url"));
    }

    @Test
    public void j10SensorsAndVibration() {
        SensorManager sm = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager ssm = shadowOf(sm);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        ssm.addSensor(gravity);
        ssm.addSensor(gyro);
        sdk.setSensorListener();
        sdk.startGravitySensor();
        sdk.startGyroscopeSensor();
        ssm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, new float[] {0f, 9.5f, 1f}).build());
        ssm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyro, new float[] {1f, 2f, 3f}).build());
        // Gravity is reported as sensor type 0 and the gyroscope as type 1, with the values joined
        // by commas.
        assertEquals("[message 4 Bundle[{sensor_type=0, sensor_message=0.0,9.5,1.0}], "
                + "message 4 Bundle[{sensor_type=1, sensor_message=1.0,2.0,3.0}]]", GameMessages.of(4).toString());
        sdk.startVibrate(250);
        // The vibration time reaches the vibrator unchanged in milliseconds.
        assertEquals(250, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void j12ShareStartsChooserOrFails() throws Exception {
        File image = File.createTempFile("shot", ".png", a.getCacheDir());
        sdk.setOverseasShareListener();
        sdk.twitterShare("hi", null, "https://x.test");
        sdk.facebookShare(image.getPath());
        sdk.googleShare("hi", image.getPath() + ".gone", null);
        sdk.facebookShare("", "");
        // Only the two shares with usable input start a chooser. The image share comes out first
        // because it started last. The text share joins its text and URL with a space.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(image.getPath(), ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hi https://x.test", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(shadowOf(a).getNextStartedActivity());
        List<String> m = GameMessages.of(8);
        assertEquals(4, m.size());
        for (int i = 0; i < 4; i++) {
            // The two shares that start a chooser report type 1, and the two that fail, a missing
            // file and empty paths, report type 2.
            assertTrue(m.get(i), m.get(i).contains("overseas_share_type=" + (i < 2 ? 1 : 2)));
        }
    }

    @Test
    public void j13FriendsNeedASignedInAccount() {
        UserCenterImpl.getInstance().logout();
        sdk.getFriendList();
        sdk.showLogin(a);
        sdk.getFriendList();
        List<String> m = GameMessages.of(7);
        // After a direct UserCenterImpl logout the first friend query fails with code 1. After a
        // guest login the list is empty with code 0.
        assertTrue(m.get(0), m.get(0).contains("game_friends_code=1") && m.get(0).contains("nobody is signed in"));
        assertEquals("message 7 Bundle[{game_friends_code=0, game_friends_message=[]}]", m.get(1));
    }

    @Test
    public void j14CaptureScreenPathAndCompletion() {
        List<Object> got = listen(1015);
        EventBus.getInstance().fireEvent(-5000);
        // Firing -5000 gives the game a capture path on id 11. Completion reaches bus id 1015 only
        // after GameMessages.of runs the pending work.
        assertTrue(one(11).endsWith("/h5/m9you/laya_m9you.jpg}]"));
        sdk.getCaptureScreenCompleted("/tmp/shot.jpg");
        assertTrue(got.isEmpty());
        GameMessages.of(11);
        assertEquals("[1015:/tmp/shot.jpg]", got.toString());
    }

    @Test
    public void j17AbTestVersionStableForTheSameId() throws Exception {
        sdk.getABTestVersion();
        sdk.getABTestVersion();
        List<String> m = GameMessages.of(15);
        assertEquals(m.get(0), m.get(1));
        String v = new JSONObject(json(m.get(0), "info")).getString("version");
        // Both queries give identical lines, and the version is either A or B.
        assertTrue(v, v.equals("A") || v.equals("B"));
    }

    @Test
    public void j18ActivityHooksReachTheBus() {
        final List<Object> got = new ArrayList<>();
        for (int id : new int[] {-10, -9, -13, -2000, -2001}) {
            EventBus.getInstance().addListener(id, (e, arg) -> got.add(arg));
        }
        Intent data = new Intent("data");
        // The back key is reported handled, so onKeyDown returns true.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        sdk.onActivityResult(a, 7, -1, data);
        sdk.onNewIntent(a, data);
        a.onWindowFocusChanged(true);
        a.onRequestPermissionsResult(3, new String[] {"p"}, new int[] {0});
        // The five hooks each answer once, collected after GameMessages.of runs the pending work.
        // onNewIntent also makes the intent the activity's own.
        GameMessages.of(0);
        assertEquals(5, got.size());
        ActivityResult r = (ActivityResult) got.get(0);
        assertEquals(7, r.requestCode);
        assertEquals(data, got.get(1));
        assertEquals(data, a.getIntent());
        assertEquals(true, got.get(2));
        assertNull(got.get(3));
        assertEquals(3, ((Map<?, ?>) got.get(4)).get("requestCode"));
    }
}
