/*
 * Checks that the haptic Engine plays single events and patterns on the application's Vibrator and
 * reports support and amplitude control from it. It also checks that Engine plays nothing for an
 * empty array or when the ringer is silent.
 */
package com.zf3.haptic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.Vibrator;

import com.braletor.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	@Test
	public void playsOnTheVibrator() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowVibrator v = shadowOf(a.getApplicationContext().getSystemService(Vibrator.class));
		v.setHasVibrator(true);
		v.setHasAmplitudeControl(true);
		Engine e = new Engine();
		assertTrue(e.isSupported() && e.hasAmplitudeControl());
		e.playEvent(120, 80);
		// Only the 120 ms duration is checked; the shadow records it as the last vibration length.
		assertEquals(120, v.getMilliseconds());
		e.playPattern(new long[]{100, 50, 200}, new int[]{0, 80, 90});
		// The timings reach the vibrator unchanged; the amplitude array is not checked.
		assertArrayEquals(new long[]{100, 50, 200}, v.getPattern());
		v.setHasVibrator(false);
		v.setHasAmplitudeControl(false);
		assertFalse(e.isSupported() || e.hasAmplitudeControl());
	}

	@Test
	public void silentOrEmptyPlaysNothing() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowVibrator v = shadowOf(a.getApplicationContext().getSystemService(Vibrator.class));
		Engine e = new Engine();
		// An empty timing array or an empty amplitude array leaves the vibrator idle.
		e.playPattern(new long[0], new int[]{1});
		e.playPattern(new long[]{1}, new int[0]);
		assertFalse(v.isVibrating());
		// With the ringer set to silent, neither the event nor the pattern starts the vibrator.
		a.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		e.playEvent(120, 80);
		e.playPattern(new long[]{100}, new int[]{80});
		assertFalse(v.isVibrating());
	}
}
