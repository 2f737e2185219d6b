/*
 * Keeps one listener list per event type, fixed when the object is constructed, and passes each
 * notified payload to that type's subscribers. Types not given to the constructor are silently
 * ignored by notify, subscribe and unsubscribe.
 */
package com.sylatix.sonic.observers

internal class EventManager<T>(vararg operations: String) {

    private var listenerMap = HashMap<String, MutableList<EventListener<T>>>()

    init {
        operations.forEach { operation -> listenerMap[operation] = ArrayList() }
    }

    fun notify(eventType: String, dataObject: T) {
        // Iterates over a copy, so a listener may unsubscribe during its own update call.
        listenerMap[eventType]?.toList()?.forEach {
            it.update(eventType, dataObject)
        }
    }

    fun subscribe(eventType: String, listener: EventListener<T>) {
        listenerMap[eventType]?.apply {
            add(listener)
        }
    }

    fun totalListenersForEventType(eventType: String): Int = listenerMap[eventType]?.size ?: 0

    fun unsubscribe(eventType: String, listener: EventListener<T>) {
        listenerMap[eventType]?.apply {
            remove(listener)
        }
    }
}
