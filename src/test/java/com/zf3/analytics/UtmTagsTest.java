/*
 * Tests how UTM install tags reach UtmInstallReceiver: from an INSTALL_REFERRER broadcast, from
 * the Play install referrer through UtmTagsCollector, and from parsing a referrer query string.
 * The receiver's getters are static, so tags stored by either path are read back through the same
 * getters.
 */
package com.zf3.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.braletor.main.MainActivity;
import com.zf3.host.PlayInstallReferrer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtmTagsTest {
	@Test
	public void installBroadcastStoresTags() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(activity.getPackageName())
				.putExtra("referrer", "utm_source=s&utm_medium=m&utm_term=t&utm_content=c&utm_campaign=k"));
		// The broadcast is delivered on the main looper, so the looper must be idled before the
		// getters are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("s", "m", "t", "c", "k"), Arrays.asList(UtmInstallReceiver.getUtmSource(),
				UtmInstallReceiver.getUtmMedium(), UtmInstallReceiver.getUtmTerm(),
				UtmInstallReceiver.getUtmContent(), UtmInstallReceiver.getUtmCampaign()));
	}

	@Test
	public void collectsPlayReferrer() throws InterruptedException {
		Robolectric.buildActivity(MainActivity.class).setup();
		PlayInstallReferrer.install("utm_source=play&gp_instant=x", 11, 22, true);
		UtmTagsCollector collector = new UtmTagsCollector();
		collector.collectUtmTags();
		List<String> engine = HIAnalyticsTest.engine();
		// Collection finishes asynchronously, so the loop idles and sleeps for up to about five
		// seconds (500 × 10 ms) until the engine log has a line.
		for (int i = 0; i < 500 && engine.isEmpty(); i++, engine = HIAnalyticsTest.engine()) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Click time, install time and the instant flag are added as gp_ tags; the query's
		// gp_instant=x is replaced by the flag value true.
		assertEquals(Arrays.asList("onUtmTagsCollected({gp_click_time=11, gp_install_time=22, gp_instant=true, utm_source=play})"), engine);
		assertEquals("22", collector.getTagValue("gp_install_time"));
		assertEquals("play", UtmInstallReceiver.getUtmSource());
		// A tag missing from the referrer reads as an empty string.
		assertEquals("", collector.getTagValue("utm_term"));
	}

	@Test
	public void referrerQueryRules() {
		HashMap<String, String> m = new HashMap<>();
		m.put("a?s", "1");
		m.put("t", "b");
		m.put("q", "a%20b");
		// Worked through: text up to the first ? is skipped, so the key a?s keeps its inner ?; foo
		// without = and u= with an empty value are dropped; t=b=c keeps b; the later a?s=1
		// replaces 0; %20 stays encoded.
		assertEquals(m, UtmInstallReceiver.getHashMapFromQuery("x?a?s=0&foo&t=b=c&q=a%20b&a?s=1&u="));
		assertEquals(new HashMap<String, String>(), UtmInstallReceiver.getHashMapFromQuery(""));
	}
}
