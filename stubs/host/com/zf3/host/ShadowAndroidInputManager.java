// Stand-in for the engine's native side of AndroidInputManager (see Engine).
package com.zf3.host;

import com.zf3.input.AndroidInputManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidInputManager.class)
public class ShadowAndroidInputManager {
	@Implementation
	protected void onTouchDown(long instance, int id, float x, float y) {
		Engine.call("onTouchDown", instance, id, x, y);
	}

	@Implementation
	protected void onTouchUp(long instance, int id, float x, float y) {
		Engine.call("onTouchUp", instance, id, x, y);
	}

	@Implementation
	protected void onTouchMove(long instance, int id, float x, float y) {
		Engine.call("onTouchMove", instance, id, x, y);
	}

	@Implementation
	protected void onTouchCancel(long instance, int id, float x, float y) {
		Engine.call("onTouchCancel", instance, id, x, y);
	}

	@Implementation
	protected void onBackPressed(long instance) {
		Engine.call("onBackPressed", instance);
	}

	@Implementation
	protected void onBackReleased(long instance) {
		Engine.call("onBackReleased", instance);
	}
}
