/*
 * Keeps one shared dispatcher per event class in a static map, created lazily by get(), and
 * delivers each dispatched event to its listeners in the order they were added.
 */
package com.pridavo.event;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class EventDispatcher<T> {
	private static final ObjectMap<Class<?>, EventDispatcher<?>> dispatchers = new ObjectMap<Class<?>, EventDispatcher<?>>();
	private Array<EventListener<T>> listeners = new Array<EventListener<T>>();

	public static <T> EventDispatcher<T> get(Class<T> event_type) {
		EventDispatcher dispatcher = dispatchers.get(event_type);
		if (dispatcher == null) {
			dispatcher = new EventDispatcher<T>();
			dispatchers.put(event_type, dispatcher);
		}
		return dispatcher;
	}

	public void addListener(EventListener<T> event_listener) {
		// The check compares by identity, so the same listener object is never added twice.
		if (!this.listeners.contains(event_listener, true)) {
			this.listeners.add(event_listener);
		}
	}

	public void removeListener(EventListener<T> event_listener) {
		this.listeners.removeValue(event_listener, true);
	}

	public void dispatch(T event) {
		// The size is read again on every pass, so listeners added during a dispatch are also
		// called.
		for (int i = 0; i < this.listeners.size; i++) {
			listeners.get(i).processEvent(event);
		}
	}
}
