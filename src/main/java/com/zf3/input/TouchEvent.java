/*
 * Wraps a MotionEvent so it can be posted on the EventBus to AndroidInputManager's touch handler.
 */
package com.zf3.input;

import android.view.MotionEvent;

public class TouchEvent {
    private final MotionEvent m_motionEvent;

    public TouchEvent (MotionEvent motionEvent) {
        m_motionEvent = motionEvent;
    }

    public final MotionEvent event () {
        return m_motionEvent;
    }
}
