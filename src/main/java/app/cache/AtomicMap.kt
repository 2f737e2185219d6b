/*
 * Keeps a map in a volatile field that get reads without locking, casting it back to Map<K, V>;
 * the field starts as an empty map.
 */
package app.cache

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal class AtomicMap<K: Any, V> {

    companion object {
        private val currentUpdater = AtomicReferenceFieldUpdater.newUpdater(
            AtomicMap::class.java,
            Any::class.java,
            "current")
    }

    @Volatile
    private var current: Any = emptyMap<K, V>()

    @Suppress("UNCHECKED_CAST")
    fun get(key: K): V? = (current as Map<K, V>)[key]

}
