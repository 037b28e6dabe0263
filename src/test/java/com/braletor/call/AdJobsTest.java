/*
 * Drives the ad calls of the shared JKSdkCallImpl against an activity built by Robolectric. Each
 * game message with id 9 is reduced to its ad_status value, so a whole sequence is compared as one
 * string. Every run expects the config load first, then fetch, show and close statuses. The last
 * test listens on bus id 1012 for the custom events that reward ads alone produce. The SDK
 * instance outlives each test, so listener state can carry over between them.
 */
package com.braletor.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braletor.engine_common.event.EventBus;
import com.braletor.main.GameMessages;
import com.braletor.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final JKSdkCallImpl sdk = JKSdkCallImpl.getInstance(null);

    private static String statuses(List<String> lines) {
        List<String> s = new ArrayList<>();
        for (String l : lines) {
            // The regex keeps only the word after ad_status=. For example, "ad_type=reward,
            // ad_status=ad_close, ..." becomes ad_close, while a line without the key stays whole.
            s.add(l.replaceAll(".*ad_status=(\\w+).*", "$1"));
        }
        return s.toString();
    }

    @Test
    public void rewardAdGoesFromConfigToClose() {
        sdk.initAd(activity, "s1");
        sdk.setAdListener();
        sdk.fetchRewardAd("p1");
        sdk.showRewardAd("p1");
        List<String> m = GameMessages.of(9);
        assertEquals("[config_load_success, ad_fetch_success, ad_show_success, ad_show_complete, ad_close]",
                statuses(m));
        assertTrue(m.get(0), m.get(0).contains("ad-app-101") && m.get(0).contains("reward-1"));
        assertTrue(m.get(3), m.get(3).contains("is_complete=true"));
        // Every event after the config line must carry the reward type and the p1 position.
        for (String l : m.subList(1, 5)) {
            assertTrue(l, l.contains("ad_type=reward") && l.contains("ad_position_id=p1"));
        }
    }

    // An early setAdListener is replayed by initAd (when this test runs first in the sandbox);
    // a show before any fetch fails; a shown ad is used up; adPositionId becomes ad_position_id.
    @Test
    public void earlyListenerShowBeforeFetchAndPositionIds() {
        sdk.setAdListener();
        sdk.initAd(activity, "s1");
        sdk.showInterAd("p2");
        sdk.fetchInterAd();
        sdk.showInterAd();
        // The first of these shows consumes the fetched ad, so the second fails and gives the
        // final ad_show_fail.
        sdk.showInterAd();
        List<String> m = GameMessages.of(9);
        assertEquals("[config_load_success, ad_show_fail, ad_fetch_success, ad_show_success, ad_close, ad_show_fail]",
                statuses(m));
        assertTrue(m.get(1), m.get(1).contains("ad_position_id=p2") && m.get(1).contains("ad_type=inter"));
        // The fetch given no position id still sends the key, with an empty value right before a
        // comma or closing brace.
        assertTrue(m.get(2), m.get(2).matches(".*ad_position_id=[,}].*"));
    }

    // open_ad_events is "1": reward ads alone send 142 (fetch), 143 and 144 (show), 145 (close).
    @Test
    public void rewardAdsAloneSendCustomizeEvents() {
        final List<Object> events = new ArrayList<>();
        EventBus.getInstance().addListener(1012, (id, arg) -> events.add(arg));
        sdk.initAd(activity, "s1");
        sdk.setAdListener();
        sdk.fetchInterAd("p3");
        sdk.showInterAd("p3");
        sdk.fetchRewardAd("p4");
        sdk.showRewardAd("p4");
        GameMessages.of(9);
        // Only the reward pair adds events; the inter fetch and show add none. The close event
        // alone carries a general_json with empty eCPM fields. GameMessages.of is called first so
        // the posted events have arrived.
        assertEquals("[{\"event_id\":142}, {\"event_id\":143}, {\"event_id\":144}, "
                + "{\"general_json\":\"{\\\"ad_ecpm\\\":\\\"\\\",\\\"ad_ecpm_currency\\\":\\\"\\\"}\",\"event_id\":145}]",
                events.toString());
    }
}
