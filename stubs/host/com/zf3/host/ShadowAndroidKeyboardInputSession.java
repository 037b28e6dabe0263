// Stand-in for the engine's native side of AndroidKeyboardInputSession (see Engine); the engine
// accepts every edit.
package com.zf3.host;

import com.zf3.input.AndroidKeyboardInputSession;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidKeyboardInputSession.class)
public class ShadowAndroidKeyboardInputSession {
	@Implementation
	protected void textChanged(long talkback, String text) {
		Engine.call("textChanged", talkback, text);
	}

	@Implementation
	protected void inputCompleted(long talkback) {
		Engine.call("inputCompleted", talkback);
	}

	@Implementation
	protected void dropFocus(long talkback) {
		Engine.call("dropFocus", talkback);
	}

	@Implementation
	protected boolean shouldChangeText(long talkback, String text) {
		Engine.call("shouldChangeText", talkback, text);
		return true;
	}

	@Implementation
	protected void cursorPositionChanged(long talkback, int position) {
		Engine.call("cursorPositionChanged", talkback, position);
	}
}
