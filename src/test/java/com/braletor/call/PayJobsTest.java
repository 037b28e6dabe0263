/*
 * Checks how the pay entries of JKSdkCallImpl reach UserCenterImpl's store. By default every
 * charge is answered unpaid with pay_code 1003. setAnswerPaid(true) makes charges succeed, and
 * successful charges count toward the monthly limit. verifiedSdk builds a fresh activity, opens
 * verification, checks in a player and saves the age, so the LimitUtils rules apply to every
 * charge.
 */
package com.braletor.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.main.GameMessages;
import com.braletor.main.MainActivity;
import com.outfit7.talkingfriends.jinke.LimitUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    private MainActivity activity;

    private JKSdkCallImpl verifiedSdk(String openId, int age) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LimitUtils.getInstance().setIsVerificationOpen(true, true);
        LimitUtils.getInstance().checkIsVerify(openId);
        // Runs what checkIsVerify posted before the age is saved against that player.
        shadowOf(Looper.getMainLooper()).idle();
        LimitUtils.getInstance().saveVeriftStateAndAge(age);
        JKSdkCallImpl sdk = JKSdkCallImpl.getInstance(null);
        sdk.setPayListener();
        return sdk;
    }

    private static void pay(JKSdkCallImpl sdk, String iapId, int amount) {
        sdk.launchPay(iapId, "cp1", "", amount, "CNY", 1, "r1", "o1", "role", 0, 1, 0, "Gem");
    }

    @Test
    public void launchPayReachesTheStoreWhichAnswersUnpaidUnlessATestPays() {
        JKSdkCallImpl sdk = verifiedSdk("teen", 16);
        pay(sdk, "gem", 6);
        // The overload with an explicit pay type is answered the same way as the plain one.
        sdk.launchPay("gem", "cp2", "", 6, "CNY", 1, "r1", "o1", "role", 0, 1, 0, "alipay", "Gem");
        List<String> pays = GameMessages.of(3);
        assertEquals(2, pays.size());
        for (String line : pays) {
            assertTrue(line, line.contains("pay_type=1") && line.contains("pay_code=1003") && line.contains("unpaid"));
        }

        UserCenterImpl.setAnswerPaid(true);
        try {
            for (int i = 0; i < 4; i++) {
                pay(sdk, "chest", 100);
            }
        } finally {
            // The flag is static and reset in finally, so later tests get unpaid answers again.
            UserCenterImpl.setAnswerPaid(false);
        }
        pays = GameMessages.of(3);
        assertEquals(6, pays.size());
        // The last paid charge comes back as a success, pay_type=0, carrying its real amount of
        // 100.
        assertTrue(pays.get(5), pays.get(5).contains("pay_type=0") && pays.get(5).contains("\"realAmount\":100"));
        // Four paid charges of 100 fill the 16-year-old's monthly 400: the next one is refused.
        pay(sdk, "chest", 100);
        String refused = GameMessages.of(3).get(6);
        assertTrue(refused, refused.contains("pay_type=1") && refused.contains("pay_code=104"));
    }

    @Test
    public void otherPayEntriesReachTheUnpaidStoresAndCreateOrderFailuresReachTheGame() {
        JKSdkCallImpl sdk = verifiedSdk("adult", 30);
        // An empty iap id fails at once with 1002, before any store answer.
        pay(sdk, "", 6);
        sdk.launchPurchase("{\"iap_id\":\"gem\",\"real_currency_amount\":6}");
        sdk.launchPurchaseWithNotifyUrl("gem", "cp1", "", 6, "CNY", 1, "r1", "o1", "role", 0, 1, 0, "Gem", "http://localhost/n");
        sdk.queryOrderFromOpenId("adult");
        sdk.toPay("gem", "cp9", "", 6, "CNY", 1, "r1", "o1", "role", 0, 1, 0, "Gem");
        sdk.openRating();
        List<String> pays = GameMessages.of(3);
        assertTrue(pays.get(0), pays.get(0).contains("pay_type=1") && pays.get(0).contains("pay_code=1002"));
        assertTrue(pays.get(1).contains("pay_code=1003") && pays.get(2).contains("pay_code=1003"));
        assertEquals(4, pays.size());
        // toPay's unpaid order is logged under Initialization with its iap and cp order ids.
        // openRating starts the market page for this package.
        assertTrue(ShadowLog.getLogsForTag("Initialization").get(0).msg.contains("not paid: iap_id=gem, cp_order_id=cp9"));
        assertEquals("market://details?id=com.braletor.main",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
