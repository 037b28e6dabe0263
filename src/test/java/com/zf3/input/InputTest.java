/*
 * Robolectric tests that drive MainActivity with synthetic key and touch events and check which
 * native callbacks AndroidInputManager makes, read back as the log lines written under the
 * "Engine" tag. The helpers build and dispatch the events. engine() drains the captured log, so a
 * test calls it once before acting to drop the lines left by activity setup.
 */
package com.zf3.input;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.braletor.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InputTest {
	/**
	 * Returns the Engine lines logged since the previous call and then clears the log, so two
	 * calls never see the same line.
	 */
	static List<String> engine() {
		List<String> l = new ArrayList<>();
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("Engine")) l.add(i.msg);
		ShadowLog.clear();
		return l;
	}

	static void touch(MainActivity a, int action, int n) {
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			p[i] = new MotionEvent.PointerProperties();
			// Pointer i gets id 3 + 4i and position (10 + i, 300 + i), so two pointers are id 3 at
			// (10, 300) and id 7 at (11, 301), which are the values in the expected list.
			p[i].id = 3 + i * 4;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = 10 + i;
			c[i].y = 300 + i;
		}
		a.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	static void key(MainActivity a, int code) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	@Test
	public void backAndTouchesReachTheEngine() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		AndroidInputManager m = new AndroidInputManager(42);
		engine();
		key(a, KeyEvent.KEYCODE_BACK);
		key(a, KeyEvent.KEYCODE_A);
		touch(a, MotionEvent.ACTION_DOWN, 1);
		// The shift binds before the OR, so this is a pointer-down for pointer index 1, which is
		// id 7.
		touch(a, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2);
		touch(a, MotionEvent.ACTION_MOVE, 2);
		touch(a, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2);
		touch(a, MotionEvent.ACTION_UP, 1);
		touch(a, MotionEvent.ACTION_CANCEL, 2);
		touch(a, MotionEvent.ACTION_HOVER_MOVE, 1);
		m.cleanup();
		// The expected list ends before these events, so nothing sent after cleanup may reach the
		// engine; key A and the hover move add no lines either.
		key(a, KeyEvent.KEYCODE_BACK);
		touch(a, MotionEvent.ACTION_DOWN, 1);
		assertEquals("[onBackPressed(42), onBackReleased(42), onTouchDown(42, 3, 10.0, 300.0), onTouchDown(42, 7, 11.0, 301.0),"
				+ " onTouchMove(42, 3, 10.0, 300.0), onTouchMove(42, 7, 11.0, 301.0), onTouchUp(42, 7, 11.0, 301.0),"
				+ " onTouchUp(42, 3, 10.0, 300.0), onTouchCancel(42, 3, 10.0, 300.0), onTouchCancel(42, 7, 11.0, 301.0)]",
				engine().toString());
	}

	@Test
	public void clipboardRoundTrip() {
		Robolectric.buildActivity(MainActivity.class).setup();
		AndroidInputManager m = new AndroidInputManager(1);
		// Before anything is copied, the clipboard reads as an empty string, not null.
		assertEquals("", m.readFromClipboard());
		m.copyToClipboard("hello");
		assertEquals("hello", m.readFromClipboard());
		m.cleanup();
	}
}
