// Stand-in for the Play Store's install-referrer service: makes the Play Store package known to
// the package manager and binds a referrer service that answers with what the host gives it.
package com.zf3.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

public class PlayInstallReferrer {
	public static void install(String referrer, long clickSeconds, long installSeconds, boolean instant) {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo play = new PackageInfo();
		play.packageName = "com.android.vending";
		play.versionCode = 80837300;
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.installPackage(play);
		ComponentName service = new ComponentName(play.packageName,
			"com.google.android.finsky.externalreferrer.GetInstallReferrerService");
		String action = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
		pm.addServiceIfNotPresent(service);
		pm.addIntentFilterForService(service, new IntentFilter(action));
		Intent bind = new Intent(action).setComponent(service);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service,
			new IGetInstallReferrerService.Stub() {
				@Override
				public Bundle c(Bundle request) {
					// Ignores the request bundle and answers with the values given to install;
					// Play's own service answers with the install referrer of the app that asks.
					Bundle details = new Bundle();
					details.putString("install_referrer", referrer);
					details.putLong("referrer_click_timestamp_seconds", clickSeconds);
					details.putLong("install_begin_timestamp_seconds", installSeconds);
					details.putBoolean("google_play_instant", instant);
					return details;
				}
			});
	}
}
