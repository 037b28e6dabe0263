/*
 * Checks DeeplinkDelegate after MainActivity is built from an intent and init and
 * CheckGameDeeplink have run: it registers on the ServiceLocator bus, passes a VIEW intent's URI
 * to the engine, and unregisters on cleanup. A second test covers the error logged when the
 * locator holds no HostThreadManager.
 */
package com.zf3.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.braletor.main.MainActivity;
import com.zf3.core.ServiceLocator;
import com.zf3.host.HostThreadManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkTest {
	private static List<String> log(String tag) {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
		return lines;
	}

	/**
	 * The activity is built before the delegate so the launch intent is in place when
	 * CheckGameDeeplink runs.
	 */
	private static DeeplinkDelegate start(Intent intent) {
		Robolectric.buildActivity(MainActivity.class, intent).setup();
		DeeplinkDelegate delegate = new DeeplinkDelegate();
		delegate.init();
		delegate.CheckGameDeeplink();
		return delegate;
	}

	@Test
	public void deeplinkReachesEngine() {
		// Registering a thread manager first lets the delegate initialise; without one, the error
		// checked in the next test is logged instead.
		ServiceLocator.instance().set(new HostThreadManager());
		DeeplinkDelegate delegate = start(new Intent(Intent.ACTION_VIEW, Uri.parse("game://level/3?x=1")));
		assertTrue(ServiceLocator.instance().getEventBus().isRegistered(delegate));
		delegate.cleanup();
		assertFalse(ServiceLocator.instance().getEventBus().isRegistered(delegate));
		// A MAIN intent carries no URI, so the second start adds nothing and the engine log keeps
		// only the first link.
		start(new Intent(Intent.ACTION_MAIN)).cleanup();
		assertEquals(Arrays.asList("openedWithDeeplink(game://level/3?x=1)"), log("Engine"));
	}

	// The locator cannot drop a service, so this runs in a sandbox of its own (another config),
	// where no thread manager was ever registered.
	@Test
	@Config(instrumentedPackages = "com.zf3.deeplink")
	public void missingThreadManagerIsReported() {
		DeeplinkDelegate delegate = start(new Intent(Intent.ACTION_MAIN));
		assertEquals(Arrays.asList("JK-SDK Failed to initialize deeplink manager: thread manager is absent."),
				log(DeeplinkDelegate.TagDeeplink));
		delegate.cleanup();
	}
}
