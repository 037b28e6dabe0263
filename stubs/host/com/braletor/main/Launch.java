// The start: plays Robolectric's host part, Android's stand-in here. It builds MainActivity to
// resumed, makes the engine's first calls at boot, lets the main looper run, then pauses, stops and
// destroys it, with the log printed to the console. Run it with the README's start command.
package com.braletor.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braletor.call.JKSdkCallImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        JKSdkCallImpl.getInstance(null).setLoaderListener();
        JKSdkCallImpl.getInstance(null).showLogin(controller.get());
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
    }
}
