/*
 * Callback that an EventDispatcher invokes once for every event dispatched to it.
 */
package com.pridavo.event;

public interface EventListener<T> {
	void processEvent(T e);
}
