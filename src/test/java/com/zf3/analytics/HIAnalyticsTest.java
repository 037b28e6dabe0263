/*
 * Exercises the Adjust-backed analytics pair. HIAnalyticsDelegate, placed in the ServiceLocator
 * when MainActivity starts, receives Adjust callbacks, and HIAnalyticsConsumer forwards them to
 * the engine only while it is attached, between init and cleanup. Engine-bound messages are read
 * back from the log under the "Engine" tag, so an empty log means nothing reached the engine.
 */
package com.zf3.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.SharedPreferencesManager;
import com.braletor.main.MainActivity;
import com.zf3.core.ServiceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HIAnalyticsTest {
	static List<String> engine() {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Engine")) lines.add(item.msg);
		return lines;
	}

	/**
	 * Builds a map from alternating keys and values; an odd-length argument throws
	 * ArrayIndexOutOfBoundsException on the last key, and a non-String key throws
	 * ClassCastException.
	 */
	static HashMap<String, Object> map(Object... kv) {
		HashMap<String, Object> m = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	// The placeholder app token is malformed, so Adjust does not start: it keeps the launch link
	// (appWillOpenUrl) for a later start, has no attribution or adid, and drops the tracking calls.
	@Test
	public void roundWithAdjust() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?a=1"))).setup().get();
		assertEquals("game://open?a=1", SharedPreferencesManager.getDefaultInstance(activity).getDeeplinkUrl());
		HIAnalyticsConsumer consumer = new HIAnalyticsConsumer();
		consumer.init();
		consumer.postEvent("ev1", map("k", 1), map("s", "v"), map("Price", 1.5, "Currency", "USD", "OrderId", "o1"));
		consumer.postPurchase("ev2", 0.99, "USD");
		consumer.postAdRevenue(0.01, map("Network", "n", "Unit", "u", "Placement", "p"));
		// With no attribution the consumer returns an empty map rather than null, while the user
		// id is null.
		assertEquals(new HashMap<String, String>(), consumer.getAttribution());
		assertNull(consumer.getAnalyticsUserId());
		consumer.setUserId("dev-1");
		// setUserId is read back from the delegate's config as its external device id.
		assertEquals("dev-1", ServiceLocator.instance().get(HIAnalyticsDelegate.class).getConfig().externalDeviceId);
		assertEquals(new ArrayList<String>(), engine());
	}

	@Test
	public void callbacksQueueUntilConsumerAttaches() {
		Robolectric.buildActivity(MainActivity.class).setup();
		HIAnalyticsDelegate delegate = ServiceLocator.instance().get(HIAnalyticsDelegate.class);
		AdjustEventSuccess ok = new AdjustEventSuccess();
		ok.eventToken = "t1";
		AdjustSessionFailure sessionFailed = new AdjustSessionFailure();
		sessionFailed.message = "m1";
		AdjustAttribution attribution = new AdjustAttribution();
		attribution.network = "net";
		attribution.campaign = "";
		// These callbacks arrive before any consumer exists; the empty engine log shows they are
		// held back, and the later flush shows they are not dropped.
		delegate.onFinishedEventTrackingSucceeded(ok);
		delegate.onFinishedSessionTrackingFailed(sessionFailed);
		delegate.launchReceivedDeeplink(Uri.parse("game://l"));
		delegate.onAttributionChanged(attribution);
		// A null attribution adds nothing: only one attributionChanged line appears later.
		delegate.onAttributionChanged(null);
		assertEquals(new ArrayList<String>(), engine());

		HIAnalyticsConsumer consumer = new HIAnalyticsConsumer();
		consumer.init();
		AdjustEventFailure failed = new AdjustEventFailure();
		failed.eventToken = "t2";
		delegate.onFinishedEventTrackingFailed(failed);
		// On init the queued callbacks are flushed in arrival order, followed by live ones; the
		// attribution shows only its non-empty fields, which is why the empty campaign is absent.
		List<String> attached = Arrays.asList("eventTrackingSucceeded(t1)", "sessionTrackingFailed(m1)",
				"deeplinkResponse(game://l)", "attributionChanged({network=net})", "eventTrackingFailed(t2)");
		assertEquals(attached, engine());

		// After cleanup the delegate queues again instead of logging, and a second init flushes
		// the new entry at index 5, behind the earlier five.
		consumer.cleanup();
		AdjustSessionSuccess session = new AdjustSessionSuccess();
		session.message = "m2";
		delegate.onFinishedSessionTrackingSucceeded(session);
		assertEquals(attached, engine());
		consumer.init();
		assertEquals("sessionTrackingSucceeded(m2)", engine().get(5));
	}
}
