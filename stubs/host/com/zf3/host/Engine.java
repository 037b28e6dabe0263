// Stand-in for the game engine's native side: each native callback of the com.zf3 modules is
// written to the log under this tag, one line with the method and its arguments.
package com.zf3.host;

import android.util.Log;

public class Engine {
	public static final String TAG = "Engine";

	static void call(String method, Object... args) {
		StringBuilder line = new StringBuilder(method).append('(');
		for (int i = 0; i < args.length; i++) {
			line.append(i == 0 ? "" : ", ").append(args[i]);
		}
		Log.i(TAG, line.append(')').toString());
	}
}
