/*
 * Exercises billing, account and channel calls of JKSdkCallImpl on a fresh MainActivity. Each test
 * checks what reaches the game, the log, the preferences or the started intents. Tests that flip
 * static state, BillStartUp.isJinke or the TrackSdkConfig configs map, restore it in finally
 * because that state outlives a test.
 */
package com.braletor.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.main.GameMessages;
import com.braletor.main.MainActivity;
import com.braletor.utils.SpUtils;
import com.braletor.utils.TrackSdkConfig;
import com.outfit7.talkingfriends.jinke.LimitUtils;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class BillingJobsTest {
    private static JKSdkCallImpl sdk() {
        return JKSdkCallImpl.getInstance(null);
    }

    private static MainActivity start() {
        // setup() runs create, start and resume, so mSdk and ServiceLocator's activity are set
        // before a test calls in.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void cancelAccountDataReachesGameThenEndsApp() {
        MainActivity a = start();
        sdk().cancelAccountData();
        // Message 12 carries the app's package before the app shuts itself down.
        assertTrue(GameMessages.of(12).get(0).contains("\"package\":\"com.braletor.main\""));
        // No pm on this host: the catch finishes the activity and kills the process.
        assertTrue(a.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void oppoLeisureLogsItsErrorAndCarriesOn() {
        start();
        sdk().oppoLeisure();
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("UNITYCALL").get(0);
        // The missing class is logged under UNITYCALL with the exception attached, and the call
        // returns normally.
        assertEquals("oppoLeisure error : ", item.msg);
        assertTrue(item.throwable instanceof ClassNotFoundException);
    }

    @Test
    public void showPrivacyAgreementOpensTheUrl() {
        MainActivity a = start();
        // An empty URL starts nothing, while a non-empty one starts ACTION_VIEW with that URL as
        // its data.
        sdk().showPrivacyAgreement("");
        assertNull(shadowOf(a).getNextStartedActivity());
        sdk().showPrivacyAgreement("https://example.com/privacy");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://example.com/privacy", i.getDataString());
    }

    @Test
    public void launchPayOfZeroSendsNothing() {
        start();
        sdk().setPayListener();
        // The player is checked in and saved as a 30-year-old, so an age refusal cannot be the
        // reason nothing is sent.
        LimitUtils.getInstance().checkIsVerify("adult");
        LimitUtils.getInstance().saveVeriftStateAndAge(30);
        // Both launchPay overloads, the second taking an extra pay type, get an amount of 0.
        // Neither may message the game or log a channel pay.
        sdk().launchPay("gem", "o1", "", 0, "CNY", 1, "r", "c", "n", 0, 1, 0, "g");
        sdk().launchPay("gem", "o1", "", 0, "CNY", 1, "r", "c", "n", 0, 1, 0, "card", "g");
        assertTrue(GameMessages.of(3).isEmpty());
        assertTrue(ShadowLog.getLogsForTag(JKSdkCallImpl.TAG).stream().noneMatch(i -> i.msg.contains("channel pay")));
    }

    @Test
    public void channelLoginAndLogoutWhenNotJinke() {
        BillStartUp.isJinke = false;
        try {
            MainActivity a = start();
            sdk().showLogin(a);
            sdk().logout();
            // On this channel path a logout with nobody signed in answers on id 2 with logout_code
            // -1. The default path answers on id 1 instead, as UserCenterJobsTest.j4 shows.
            sdk().logout();
            String in = GameMessages.of(1).get(0);
            assertTrue(in, in.contains("login_code=0") && in.contains("\"mode\":\"guest\""));
            List<String> out = GameMessages.of(2);
            assertTrue(out.get(0).contains("logout_code=0"));
            assertTrue(out.get(out.size() - 1).contains("logout_code=-1"));
        } finally {
            BillStartUp.isJinke = true;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void channelType1LogsOutThroughTheUserCenter() throws Exception {
        start();
        // The configs map is private and static, so reflection reaches it. Its channel_type is set
        // back to 0 in finally rather than removed.
        Field f = TrackSdkConfig.class.getDeclaredField("configs");
        f.setAccessible(true);
        Map<Object, Object> save = (Map<Object, Object>) f.get(null);
        BillStartUp.isJinke = false;
        save.put("channel_type", "1");
        try {
            MainActivity a = start();
            sdk().showLogin(a);
            assertTrue(GameMessages.of(1).get(0).contains("login_code=0"));
            sdk().logout();
            assertTrue(GameMessages.of(2).get(0).contains("logout_code=0"));
            // The user center, which signed the player in, ends the session.
            assertTrue(ShadowLog.getLogsForTag("UserCenter").stream().anyMatch(i -> i.msg.startsWith("logout(") && !i.msg.equals("logout(null)")));
        } finally {
            save.put("channel_type", "0");
            BillStartUp.isJinke = true;
        }
    }

    @Test
    public void setJkOrderStateStores32ForScanPaysElse7() {
        MainActivity a = start();
        // Both scan pay types store 32 against the order id, and any other type stores 7. A later
        // call for the same order overwrites the value, so o1 goes from 32 to 7.
        sdk().setJkOrderState("o1", "we_chat_scan_pay");
        sdk().setJkOrderState("o2", "ali_scan_pay");
        sdk().setJkOrderState("o3", "card_pay");
        assertEquals(32, SpUtils.getInt(a, "o1"));
        assertEquals(32, SpUtils.getInt(a, "o2"));
        assertEquals(7, SpUtils.getInt(a, "o3"));
        sdk().setJkOrderState("o1", "card_pay");
        assertEquals(7, SpUtils.getInt(a, "o1"));
    }
}
