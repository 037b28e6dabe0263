/*
 * Drives an AndroidKeyboardInputSession and its EditText from both sides and checks, in order, the
 * engine callbacks logged under the "Engine" tag.
 */
package com.zf3.input;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.braletor.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
	@Test
	public void sessionTalksToTheEngine() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		AndroidKeyboardInputSession s = new AndroidKeyboardInputSession(7);
		ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		// The session's EditText is taken as the last child of the content view's root.
		EditText t = (EditText) root.getChildAt(root.getChildCount() - 1);
		s.showKeyboard();
		InputTest.engine();
		s.setText("ab");
		// Only one shouldChangeText(7, ab) is expected, so setting the same text again asks the
		// engine nothing more.
		s.setText("ab");
		t.getText().insert(1, "X");
		// The newline is expected to end input with inputCompleted, and the text stays "aXb".
		t.getText().append("\n");
		s.setCursorPosition(1);
		// Position 99 is expected to come back as 3, the length of "aXb".
		s.setCursorPosition(99);
		t.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		t.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		s.hideKeyboard();
		s.cleanup();
		assertNull(t.getParent());
		// After cleanup the detached field is still expected to report its edits, but with
		// talkback 0.
		t.getText().append("z");
		assertEquals("[shouldChangeText(7, ab), cursorPositionChanged(7, 0), textChanged(7, ab), cursorPositionChanged(7, 2),"
				+ " shouldChangeText(7, aXb), textChanged(7, aXb), cursorPositionChanged(7, 3), inputCompleted(7),"
				+ " cursorPositionChanged(7, 1), cursorPositionChanged(7, 3), dropFocus(7), shouldChangeText(0, aXbz),"
				+ " textChanged(0, aXbz), cursorPositionChanged(0, 4)]", InputTest.engine().toString());
	}
}
