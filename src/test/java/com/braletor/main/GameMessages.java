/*
 * Test helper that drains the main looper and then keeps only the log lines under MainActivity.TAG
 * that carry one message code.
 */
package com.braletor.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/**
 * Reads the messages that reached the game: the lines MainActivity's handler logs.
 */
public final class GameMessages {
    /**
     * Runs the main looper, then returns the logged messages with that what, each as
     * "message N Bundle[{key=value, ...}]", oldest first.
     */
    public static List<String> of(int what) {
        // Idling first lets messages still queued on the main looper be handled and logged before
        // the log is read; without it, recently posted messages would be missing.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MainActivity.TAG)) {
            // The trailing space keeps what 1 from also matching lines for message 10 or 12.
            if (item.msg.startsWith("message " + what + " ")) {
                lines.add(item.msg);
            }
        }
        return lines;
    }
}
