package io.mitavik.utils.utils

/**
 * A map that can also be searched the other way: from a value back to the key it is stored under.
 */
interface CacheMap<K, V> : Map<K, V> {
    /**
     * The key currently stored with this value, or null when no key holds it.
     */
    fun findRenderable(value: V): K?
}
