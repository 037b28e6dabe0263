/*
 * Tests the real-name and anti-addiction rules of LimitUtils as seen through JKSdkCallImpl.
 * Verification info and results reach the game as messages 13 and 14. ID numbers are checked
 * before an age is taken from them. Charges are refused by age band with distinct codes, and a
 * minor's play time ends in a tip dialog. LimitUtils is a shared singleton, so setUp reopens both
 * checks and each test saves the age it needs. Expected ages come from today's date.
 */
package com.braletor.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.main.GameMessages;
import com.braletor.main.MainActivity;
import com.outfit7.talkingfriends.jinke.LimitUtils;

import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LimitJobsTest {
    private final LimitUtils lu = LimitUtils.getInstance();

    private static JKSdkCallImpl sdk() {
        return JKSdkCallImpl.getInstance(null);
    }

    @Before
    public void setUp() {
        // Other tests may switch the checks off; they start open.
        lu.setIsVerificationOpen(true, false);
        lu.setIsLimitLoginOpen(true);
    }

    private static void typeId(String id) {
        // Opens the verification dialog, types into its only view and presses OK. Draining the
        // main looper makes the result message exist before the caller reads it.
        sdk().startVerifyActivity();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(id);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int ageBorn(int y, int m, int d) {
        // Counts whole years up to today, so a birthday not yet reached this year adds nothing.
        return Period.between(LocalDate.of(y, m, d), LocalDate.now()).getYears();
    }

    @Test
    public void realNameInfoAndVerifyReachTheGame() {
        Robolectric.buildActivity(MainActivity.class).setup();
        lu.onLogout();
        sdk().getVerificationInfo();
        lu.checkIsVerify("p15");
        sdk().getVerificationInfo();
        List<String> info = GameMessages.of(13);
        // With nobody checked in, the info carries code 106. After checkIsVerify it names the open
        // id, still unverified.
        assertTrue(info.get(0).contains("\"code\":106"));
        assertTrue(info.get(1).contains("\"open_id\":\"p15\"") && info.get(1).contains("\"is_verify\":false"));

        typeId("440304201206011237");
        // The same digits with a different last character fail the check, giving code -1.
        typeId("440304201206011238");
        BillStartUp.isSupportRealName = true;
        try {
            // With isSupportRealName on, the test expects code -1 while testVerifiedAge is 0, then
            // an age of 20 once it is set. Both flags are static, so finally restores them.
            sdk().startVerifyActivity();
            BillStartUp.testVerifiedAge = 20;
            sdk().startVerifyActivity();
        } finally {
            BillStartUp.isSupportRealName = false;
            BillStartUp.testVerifiedAge = 0;
        }
        List<String> result = GameMessages.of(14);
        assertEquals(4, result.size());
        assertTrue(result.get(0).contains("{\"age\":" + ageBorn(2012, 6, 1) + "}"));
        assertTrue(result.get(1).contains("\"code\":-1"));
        assertTrue(result.get(2).contains("\"code\":-1"));
        assertTrue(result.get(3).contains("{\"age\":20}"));
    }

    @Test
    public void idNumberNeedsItsCheckCharacterAndABirthDate() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // A lower-case x is accepted as the check character. A wrong check digit, the impossible
        // 0230 date and a 16-digit number are each refused.
        typeId("11010519491231002x");
        typeId("110105194912310021");
        typeId("110105194902300012");
        typeId("1101051949123100");
        List<String> result = GameMessages.of(14);
        assertTrue(result.get(0).contains("{\"age\":" + ageBorn(1949, 12, 31) + "}"));
        for (String r : result.subList(1, 4)) {
            assertTrue(r, r.contains("\"code\":-1"));
        }
    }

    /** Pays through the game's call; returns the anti-addiction refusal that reached the game, or null. */
    private static String pay(int amount) {
        int before = GameMessages.of(3).size();
        sdk().launchPay("gem", "o1", "", amount, "CNY", 1, "r", "c", "n", 0, 1, 0, "g");
        List<String> sent = GameMessages.of(3);
        for (String s : sent.subList(before, sent.size())) {
            if (s.contains("防沉迷")) {
                // Refusals are pay failures with pay_type=1. The code is cut out by the regex, so
                // a line with pay_code=103 gives 103.
                assertTrue(s, s.contains("pay_type=1"));
                return s.replaceAll(".*pay_code=(\\d+).*", "$1");
            }
        }
        return null;
    }

    @Test
    public void chargeLimitsByAgeBand() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Each row holds an age, the limit per charge and the monthly limit. Ages 8 and 15 share
        // 50 and 200, and ages 16 and 17 share 100 and 400.
        int[][] bands = {{8, 50, 200}, {15, 50, 200}, {16, 100, 400}, {17, 100, 400}};
        for (int[] b : bands) {
            lu.checkIsVerify("kid" + b[0]);
            shadowOf(Looper.getMainLooper()).idle();
            lu.saveVeriftStateAndAge(b[0]);
            assertNull(pay(b[1]));
            // One over the single-charge limit is refused with 103. For age 8, purchaseSuccess
            // then books 150, so a charge of 50 still fits within 200. Booking 1 more makes the
            // next 50 reach 201, which is refused with 104.
            assertEquals("103", pay(b[1] + 1));
            sdk().purchaseSuccess(b[2] - b[1]);
            assertNull(pay(b[1]));
            sdk().purchaseSuccess(1);
            assertEquals("104", pay(b[1]));
        }
        // At age 7 even a charge of 1 is refused with 102, while at 18 a charge of 100000 passes.
        lu.saveVeriftStateAndAge(7);
        assertEquals("102", pay(1));
        lu.saveVeriftStateAndAge(18);
        assertNull(pay(100000));
    }

    @Test
    public void unverifiedIsRefusedWhileVerificationIsOpen() {
        Robolectric.buildActivity(MainActivity.class).setup();
        lu.onLogout();
        // While verification is open, an unverified player is refused with 101, whether logged out
        // or checked in. Closing verification lets a charge of 1000 through.
        assertEquals("101", pay(1));
        lu.checkIsVerify("new");
        assertEquals("101", pay(1));
        lu.setIsVerificationOpen(false, false);
        assertNull(pay(1000));
    }

    @Test
    public void minorsPlayTimeEndsInTheTipAfter90Minutes() {
        BillStartUp.isJinke = false;
        try {
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            sdk().showLogin(c.get());
            GameMessages.of(1);
            lu.saveVeriftStateAndAge(12);
            sdk().showLogin(c.get());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(45));
            c.pause();
            // The 100 paused minutes are not counted. 45 minutes before the pause plus 44 after
            // shows no dialog, and the 90th foreground minute brings the tip.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(100));
            c.resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(44));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("90分钟；单次充值不超过50元"));
        } finally {
            BillStartUp.isJinke = true;
        }
    }
}
