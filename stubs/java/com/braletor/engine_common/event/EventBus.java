// Stand-in for the engine_common SDK's event bus: listeners by integer id, called at once by
// fireEvent and later on the main looper by postEvent.
package com.braletor.engine_common.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventBus {
    private static final EventBus sInstance = new EventBus();

    private final Map<Integer, List<EventListener>> mListeners = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        return sInstance;
    }

    public synchronized void addListener(int id, EventListener listener) {
        List<EventListener> list = mListeners.get(id);
        if (list == null) {
            list = new ArrayList<>();
            mListeners.put(id, list);
        }
        list.add(listener);
    }

    public void fireEvent(int id) {
        fireEvent(id, null);
    }

    public void fireEvent(int id, Object arg) {
        List<EventListener> listeners;
        synchronized (this) {
            List<EventListener> list = mListeners.get(id);
            if (list == null) {
                return;
            }
            listeners = new ArrayList<>(list);
        }
        for (EventListener listener : listeners) {
            listener.onEvent(id, arg);
        }
    }

    public void postEvent(int id) {
        postEvent(id, null);
    }

    public void postEvent(final int id, final Object arg) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                fireEvent(id, arg);
            }
        });
    }
}
