/*
 * Turns Android key and touch input into calls on a native instance, and offers clipboard copy and
 * read. The constructor registers on the default EventBus and cleanup unregisters, so key and
 * touch events must be posted to that bus to arrive here. Each touch is sent to native code with
 * its pointer id and position. Clipboard work runs on the UI thread: copying returns at once,
 * while reading blocks the caller until the UI thread has finished.
 */
package com.zf3.input;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.ConditionVariable;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zf3.core.ServiceLocator;
import com.zf3.core.ZLog;

import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AndroidInputManager {
    /**
     * Opaque native handle that is passed back on every native call.
     */
    private final long m_nativeInstance;

    public AndroidInputManager (long nativeInstance) {
        m_nativeInstance = nativeInstance;
        EventBus.getDefault().register(this);
    }

    public void cleanup () {
        EventBus.getDefault().unregister(this);
    }

    public void copyToClipboard(final String text){
        // The clipboard is written on the UI thread, so this returns before the copy happens.
        ServiceLocator.instance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager)ServiceLocator.instance().getActivity()
                                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // The text serves as both the clip label and its content.
                    ClipData clip = ClipData.newPlainText(text, text);
                    clipboard.setPrimaryClip(clip);
                }
            }
        });
    }

    @Subscribe
    public void onKeyDown(KeyDownEvent event) {
        // Only the back key is forwarded; any other key code is just logged as a warning.
        switch (event.keyCode()) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed(m_nativeInstance);
                break;

            default:
                ZLog.taggedWarn("Input", "Unknown KeyCode: " + event.keyCode());
        }
    }

    @Subscribe
    public void onKeyUp(KeyUpEvent event) {
        switch (event.keyCode()) {
            case KeyEvent.KEYCODE_BACK:
                onBackReleased(m_nativeInstance);
                break;

            default:
                ZLog.taggedWarn("Input", "Unknown KeyCode: " + event.keyCode());
        }
    }

    @Subscribe
    public void onTouchEvent(TouchEvent evt) {
        MotionEvent event = evt.event();
        // The masked action drops the pointer index bits. DOWN and UP involve only the first or
        // last pointer, at index 0; POINTER_DOWN and POINTER_UP name their pointer by action
        // index; MOVE and CANCEL carry every pointer, so each one is reported. Other actions are
        // ignored.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchEvent(0, event, TouchPhase.Down);
                break;
            case MotionEvent.ACTION_MOVE:
                for(int i = 0; i < event.getPointerCount(); i++) {
                    onTouchEvent(i, event, TouchPhase.Move);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                onTouchEvent(event.getActionIndex(), event, TouchPhase.Down);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onTouchEvent(event.getActionIndex(), event, TouchPhase.Up);
                break;
            case MotionEvent.ACTION_CANCEL:
                for(int i = 0; i < event.getPointerCount(); i++) {
                    onTouchEvent(i, event, TouchPhase.Cancel);
                }
                break;
            case MotionEvent.ACTION_UP:
                onTouchEvent(0, event, TouchPhase.Up);
                break;
        }
    }

    public String readFromClipboard() {
        // The gate is closed so block() waits until the UI runnable opens it in finally, which
        // also happens when reading fails.
        final ConditionVariable condition = new ConditionVariable();
        // Starts as "", which is returned when the clipboard is empty, holds no text, or cannot be
        // read.
        final AtomicReference<String> atomicReference = new AtomicReference<>("");
        condition.close();
        ServiceLocator.instance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity activity = ServiceLocator.instance().getActivity();
                    ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = clipboard.getPrimaryClip();
                    CharSequence text = null;
                    if (clipData != null && clipData.getItemCount() > 0)
                        text = clipData.getItemAt(0).coerceToText(activity);
                    if (text != null)
                        atomicReference.set(text.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    condition.open();
                }
            }
        });

        condition.block();
        return atomicReference.get();
    }

    private void onTouchEvent(int index, MotionEvent event, TouchPhase phase) {
        // The pointer id, unlike the index, stays the same for one finger across events, so native
        // code can track each touch by it.
        int id = event.getPointerId(index);
        float x = event.getX(index);
        float y = event.getY(index);

        switch (phase) {
            case Down:
                onTouchDown(m_nativeInstance, id, x, y);
                break;

            case Up:
                onTouchUp(m_nativeInstance, id, x, y);
                break;

            case Move:
                onTouchMove(m_nativeInstance, id, x, y);
                break;

            case Cancel:
                onTouchCancel(m_nativeInstance, id, x, y);
                break;
        }
    }

    enum TouchPhase {
        Down,
        Move,
        Up,
        Cancel
    }

    private native void onTouchDown(long instance, int id, float x, float y);
    private native void onTouchUp(long instance, int id, float x, float y);
    private native void onTouchMove(long instance, int id, float x, float y);
    private native void onTouchCancel(long instance, int id, float x, float y);
    private native void onBackPressed(long instance);
    private native void onBackReleased(long instance);
}
