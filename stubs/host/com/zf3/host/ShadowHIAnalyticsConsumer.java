// Stand-in for the engine's native side of HIAnalyticsConsumer (see Engine).
package com.zf3.host;

import com.zf3.analytics.HIAnalyticsConsumer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HIAnalyticsConsumer.class)
public class ShadowHIAnalyticsConsumer {
	@Implementation
	protected void attributionChanged(java.util.HashMap analyticsAttribution) {
		Engine.call("attributionChanged", analyticsAttribution);
	}

	@Implementation
	protected void deeplinkResponse(String dl) {
		Engine.call("deeplinkResponse", dl);
	}

	@Implementation
	protected void eventTrackingFailed(String eventToken) {
		Engine.call("eventTrackingFailed", eventToken);
	}

	@Implementation
	protected void eventTrackingSucceeded(String eventToken) {
		Engine.call("eventTrackingSucceeded", eventToken);
	}

	@Implementation
	protected void sessionTrackingFailed(String message) {
		Engine.call("sessionTrackingFailed", message);
	}

	@Implementation
	protected void sessionTrackingSucceeded(String message) {
		Engine.call("sessionTrackingSucceeded", message);
	}
}
