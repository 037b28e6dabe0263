/*
 * Covers the bus-driven branches of JKSdkCallImpl: third-party login fired as bus event 1100, the
 * pay ids 1101 to 1104, and the copy of custom events onto bus id 1012. Each test starts from a
 * fresh activity with id 0's messages drained and the log cleared. The listen, json and
 * userCenterLog helpers come from UserCenterJobsTest.
 */
package com.braletor.call;

import static com.braletor.call.UserCenterJobsTest.json;
import static com.braletor.call.UserCenterJobsTest.listen;
import static com.braletor.call.UserCenterJobsTest.userCenterLog;
import static java.util.Collections.singletonMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braletor.engine_common.event.EventBus;
import com.braletor.main.GameMessages;
import com.braletor.main.MainActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The branches the user-center jobs rest on: third-party login, the bus ids JKSdkCallImpl serves, event copies. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterBranchesTest {
    private JKSdkCallImpl sdk;

    @Before
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        sdk = JKSdkCallImpl.getInstance(null);
        GameMessages.of(0);
        ShadowLog.reset();
    }

    /**
     * The argument is a one-entry map, the form these handlers read their string from.
     */
    private static void fire(int id, String key, String value) {
        EventBus.getInstance().fireEvent(id, singletonMap(key, value));
    }

    @Test
    public void thirdLoginSuccessAndFailure() throws Exception {
        sdk.setThirdLoginListener();
        List<Object> got = listen(1105, 1108);
        fire(1100, "third_login_message", "{\"uid\":\"u1\"}");
        fire(1100, "third_login_message", "{\"uid\":\"u1\"}");
        EventBus.getInstance().fireEvent(1100, "not a map");
        fire(1100, "third_login_message", "oops");
        // Four fires give three game messages and three bus answers. The two successes share one
        // open id. The non-map argument and the non-JSON string together add just one failure,
        // login_code 1002 with account type 1, and one 1108 error.
        List<String> m = GameMessages.of(1);
        assertEquals(3, m.size());
        JSONObject first = new JSONObject(json(m.get(0), "login_message"));
        assertEquals(11, first.getInt("account_type"));
        assertEquals(0, first.getInt("code"));
        assertEquals(first.getString("open_id"), new JSONObject(json(m.get(1), "login_message")).getString("open_id"));
        assertTrue(got.get(0).toString().startsWith("1105:{\"open_id\":\"" + first.getString("open_id")));
        assertEquals(3, got.size());
        assertTrue(got.get(2).toString().startsWith("1108:third account is not a JSON object"));
        assertTrue(m.get(2), m.get(2).contains("login_code=1002") && m.get(2).contains("\"account_type\":1"));
        // The failure is also reported to the user center as custom event 182 with its code.
        assertTrue(userCenterLog().toString().contains("customizeEvent(182, {\"code\":1002"));
    }

    @Test
    public void busPayIdsSignVerifyAndQuery() {
        List<Object> got = listen(1107);
        fire(1101, "sign_str", null);
        EventBus.getInstance().fireEvent(1101, new java.util.HashMap<String, String>() {{
                put("sign_str", "abc");
                put("sign_type", "MD5");
            }});
        // A null sign_str gets no 1107 answer. MD5 over abc is answered on 1107 as lowercase hex
        // along with the sign type.
        assertEquals("[1107:{\"sign\":\"900150983cd24fb0d6963f7d28e17f72\",\"sign_type\":\"MD5\"}]", got.toString());
        fire(1104, "jk_order_id", "42");
        fire(1102, "orderInfo", "{\"order_id\":\"43\"}");
        fire(1103, "extra_str", "{}");
        List<String> m = GameMessages.of(3);
        assertEquals(4, m.size());
        String[] want = {"cannot sign 'null'", "no order 42", "no order 43", "no order null"};
        for (int i = 0; i < 4; i++) {
            // The null sign is a pay failure with 1002. Orders 42 and 43 are unknown, and
            // extra_str without an order id names null; all three fail with 1004 and name the id.
            assertTrue(m.get(i), m.get(i).contains("pay_type=1") && m.get(i).contains(want[i]));
            assertTrue(m.get(i), m.get(i).contains(i == 0 ? "pay_code=1002" : "pay_code=1004"));
        }
    }

    @Test
    public void customizeEventCopiesToBus1012OnlyForJsonObjects() {
        List<Object> got = listen(1012);
        sdk.customizeEvent(7);
        sdk.customizeEvent(8, "{\"a\":1,\"event_id\":0}");
        sdk.customizeEvent(9, "not json");
        GameMessages.of(0);
        // Only the JSON-object cases reach 1012, and event_id is overwritten by the call's id, so
        // 0 becomes 8. Every case, the non-JSON one included, is logged at info level.
        assertEquals("[1012:{\"event_id\":7}, 1012:{\"a\":1,\"event_id\":8}]", got.toString());
        assertTrue(userCenterLog().containsAll(List.of("4 customizeEvent(7)",
                "4 customizeEvent(8, {\"a\":1,\"event_id\":0})", "4 customizeEvent(9, not json)")));
    }
}
