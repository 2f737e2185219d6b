/*
 * Holds the key-value data of one push event.
 */
package co.lorbemex.android

data class PushEvent(val eventData: Map<String, String>)
