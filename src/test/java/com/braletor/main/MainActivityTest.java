/*
 * Checks that running MainActivity through its whole Robolectric lifecycle sends engine events and
 * zf3 lifecycle events in one interleaved order, and fills the service locator and the SDK
 * configs. The test listens on two buses at once: lambdas on the engine EventBus record numeric
 * ids, and this object, registered on the ServiceLocator bus, records strings through its
 * @Subscribe methods. Both write into the same events list, so the final assertion pins the
 * relative order across the two buses.
 */
package com.braletor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.braletor.engine_common.event.EventBus;
import com.braletor.utils.AdSdkConfig;
import com.braletor.utils.TrackSdkConfig;
import com.zf3.analytics.HIAnalyticsDelegate;
import com.zf3.core.ServiceLocator;
import com.zf3.core.events.GameActivityOnCreateCalled;
import com.zf3.core.events.GameActivityOnPauseCalled;
import com.zf3.core.events.GameActivityOnResumeCalled;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Holds the strings from the subscriber methods and the values passed to the engine listeners,
     * in arrival order; JUnit makes a new instance per test, so it starts empty.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onCreate(GameActivityOnCreateCalled e) {
        events.add("create");
    }

    @Subscribe
    public void onResume(GameActivityOnResumeCalled e) {
        events.add("resume");
    }

    @Subscribe
    public void onPause(GameActivityOnPauseCalled e) {
        events.add("pause");
    }

    @Test
    public void startRunsTheWholeLifecycleThroughTheEngineAndTheSdkBridge() {
        for (int id : new int[]{-5, 1011, -3, -1, -2, -7, -4, -6}) {
            // Each listener adds the event value it receives, which the final assertion expects to
            // equal the registered id; the order of this array does not matter.
            EventBus.getInstance().addListener(id, (event, arg) -> events.add(event));
        }
        ServiceLocator.instance().getEventBus().register(this);
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            assertSame(controller.get(), ServiceLocator.instance().getActivity());
            assertSame(HIAnalyticsDelegate.class, ServiceLocator.instance().get(HIAnalyticsDelegate.class).getClass());
            assertEquals("101", TrackSdkConfig.getInstance().get("app_id"));
            assertEquals("reward-1", AdSdkConfig.get(AdSdkConfig.PLATFORM_AD_REWARD_ID));
            // Pause, stop and destroy produce the later part of the expected list.
            controller.pause().stop().destroy();
        } finally {
            // Unregistering in finally means a failed assertion does not leave this object
            // subscribed to the locator's bus.
            ServiceLocator.instance().getEventBus().unregister(this);
        }
        // The expected list fixes the interleaving: create precedes the first four engine ids,
        // resume precedes -2 and -7, and pause precedes -4 and -6.
        assertEquals(Arrays.asList("create", -5, 1011, -3, -1, "resume", -2, -7, "pause", -4, -6), events);
    }
}
