/*
 * Immutable key-down event carrying an Android key code for AndroidInputManager.
 */
package com.zf3.input;

public class KeyDownEvent {
    private final int m_keyCode;

    public KeyDownEvent (int keyCode) {
        m_keyCode = keyCode;
    }

    public int keyCode () {
        return m_keyCode;
    }
}
