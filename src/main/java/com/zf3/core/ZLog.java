/*
 * Offers thin static forwards to android.util.Log, each at a fixed level. t logs at verbose, and
 * the e and taggedError pairs make identical error calls. Overloads taking a Throwable pass it on,
 * so its stack trace is logged with the message.
 */
package com.zf3.core;

import android.util.Log;

/**
 * The engine's log helpers, written to android.util.Log.
 */
public class ZLog {
	public static void t(String tag, String message) {
		Log.v(tag, message);
	}

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}

	public static void e(String tag, String message, Throwable t) {
		Log.e(tag, message, t);
	}

	public static void taggedError(String tag, String message) {
		Log.e(tag, message);
	}

	public static void taggedError(String tag, String message, Throwable t) {
		Log.e(tag, message, t);
	}

	public static void taggedWarn(String tag, String message) {
		Log.w(tag, message);
	}

	public static void taggedWarn(String tag, String message, Throwable t) {
		Log.w(tag, message, t);
	}
}
