// Stand-in for the engine's native side of DeeplinkDelegate (see Engine).
package com.zf3.host;

import com.zf3.deeplink.DeeplinkDelegate;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DeeplinkDelegate.class)
public class ShadowDeeplinkDelegate {
	@Implementation
	protected void openedWithDeeplink(String deeplink) {
		Engine.call("openedWithDeeplink", deeplink);
	}
}
