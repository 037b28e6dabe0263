/*
 * Acts as a process-wide singleton, created eagerly, that holds engine services keyed by their
 * concrete class, the current activity, and its own EventBus instance, separate from
 * EventBus.getDefault(). MainActivity sets the activity in onCreate, and the application and
 * context are derived from it, so both are null before that. Service lookup and registration are
 * synchronized, but the activity field is not.
 */
package com.zf3.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the engine's services, one per class, the game activity and the event bus on which the
 * activity's lifecycle events are posted.
 */
public class ServiceLocator {
	private static final ServiceLocator s_instance = new ServiceLocator();

	/**
	 * Insertion order is kept, so when several services match a type in get, the first one
	 * registered wins. Replacing a service of the same class keeps its original position.
	 */
	private final Map<Class<?>, Object> m_services = new LinkedHashMap<Class<?>, Object>();
	private final EventBus m_eventBus = new EventBus();
	private Activity m_activity;

	public static ServiceLocator instance() {
		return s_instance;
	}

	/**
	 * Returns the registered service that is an instance of the given type, so an interface finds
	 * its implementation; null when there is none.
	 */
	public synchronized <T> T get(Class<T> type) {
		for (Object service : m_services.values()) {
			if (type.isInstance(service)) {
				return type.cast(service);
			}
		}
		return null;
	}

	/**
	 * Registers a service under its class, replacing one of the same class.
	 */
	public synchronized void set(Object service) {
		m_services.put(service.getClass(), service);
	}

	public EventBus getEventBus() {
		return m_eventBus;
	}

	public Activity getActivity() {
		return m_activity;
	}

	public void setActivity(Activity activity) {
		m_activity = activity;
	}

	public Application getApplication() {
		return m_activity == null ? null : m_activity.getApplication();
	}

	public Context getGlobalContext() {
		return m_activity == null ? null : m_activity.getApplicationContext();
	}
}
