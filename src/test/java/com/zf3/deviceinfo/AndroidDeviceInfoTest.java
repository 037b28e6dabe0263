/*
 * Checks the static readers of AndroidDeviceInfo against values planted through Robolectric
 * shadows, and their fallbacks when a source is empty or the ServiceLocator has no activity. The
 * field initializer builds and sets up MainActivity for every test instance, which puts the
 * activity in the locator for the readers to use.
 */
package com.zf3.deviceinfo;

import static com.zf3.deviceinfo.AndroidDeviceInfo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.braletor.main.MainActivity;
import com.zf3.core.ServiceLocator;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class AndroidDeviceInfoTest {
	MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
	NotificationManager n = a.getSystemService(NotificationManager.class);

	void sim(String name) {
		shadowOf(a.getSystemService(TelephonyManager.class)).setSimOperatorName(name);
	}

	@Test
	public void readsTheDevice() {
		Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "id7");
		// A capacity of 73 is reported as the fraction 0.73.
		shadowOf(a.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 73);
		ActivityManager.MemoryInfo m = new ActivityManager.MemoryInfo();
		m.totalMem = 3000;
		shadowOf(a.getSystemService(ActivityManager.class)).setMemoryInfo(m);
		sim("Op");
		shadowOf(n).setImportance(NotificationManager.IMPORTANCE_LOW);
		ShadowBuild.setBrand("B");
		ShadowBuild.setModel("M");
		ShadowBuild.setManufacturer("F");
		ShadowBuild.setVersionRelease("15");
		Locale.setDefault(new Locale("de", "AT"));
		// In order: android id, app version, battery fraction, total memory, carrier, brand,
		// model, manufacturer, OS release, then country and language from the de-AT default
		// locale, type, and four flags.
		assertEquals("id7 1.0 0.73 3000 Op B M F 15 AT de phone true false false true",
				androidId() + " " + appVersion() + " " + batteryLevel() + " " + totalMemory() + " " + carrier() + " "
				+ brand() + " " + model() + " " + manufacturer() + " " + getOSVersion() + " " + countryCode() + " "
				+ languageCode() + " " + type() + " " + areNotificationsEnabled() + " " + isRooted() + " " + isTablet()
				+ " " + areNotificationsWithEmojiSupported());
		// A 900dp by 1200dp configuration turns type() from phone to tablet.
		RuntimeEnvironment.setQualifiers("w900dp-h1200dp-mdpi");
		assertEquals("tablet", type());
	}

	@Test
	public void fallsBack() {
		// Either importance NONE or notifications switched off for the app is enough to report
		// them as disabled.
		shadowOf(n).setImportance(NotificationManager.IMPORTANCE_NONE);
		assertFalse(areNotificationsEnabled());
		shadowOf(n).setImportance(NotificationManager.IMPORTANCE_LOW);
		shadowOf(n).setNotificationsEnabled(false);
		assertFalse(areNotificationsEnabled());
		sim(null);
		Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		// A null SIM operator name gives Unknown, and a null android id gives UNDEFINED.
		assertEquals("Unknown UNDEFINED", carrier() + " " + androidId());
		// Without an activity the readers fall back to battery 0.0, memory -1, carrier Unknown and
		// type phone; the activity is put back afterwards.
		ServiceLocator.instance().setActivity(null);
		assertEquals("0.0 -1 Unknown phone", batteryLevel() + " " + totalMemory() + " " + carrier() + " " + type());
		ServiceLocator.instance().setActivity(a);
	}
}
