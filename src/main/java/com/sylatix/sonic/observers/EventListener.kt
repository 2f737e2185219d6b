/*
 * Implementers receive each notified event's type string together with its typed payload.
 */
package com.sylatix.sonic.observers

internal interface EventListener<T> {
    fun update(eventType: String, data: T)
}
