/*
 * Thread-safe map: reads use the current immutable snapshot held in an atomic reference. Writers
 * copy that snapshot, change the copy, and swap it in with compareAndSet, retrying whenever
 * another writer replaced the snapshot first. A read or iteration works on one snapshot, which
 * later writes replace rather than change.
 */
package com.twilio.util

import kotlinx.atomicfu.atomic

/**
 * Read-only map view whose contents are replaced atomically by copying on every put, remove or clear.
 */
class CopyOnWriteMap<K : Any, V : Any>(initWith: Map<K, V> = emptyMap()) : Map<K, V> {

    @PublishedApi
    internal val map = atomic(initWith.toMap())

    override val size: Int
        get() = map.value.size

    override fun containsKey(key: K) = map.value.containsKey(key)

    override fun containsValue(value: V) = map.value.containsValue(value)

    override fun get(key: K): V? = map.value[key]

    override val entries: Set<Map.Entry<K, V>>
        get() = map.value.entries

    override val keys: Set<K>
        get() = map.value.keys

    override val values: Collection<V>
        get() = map.value.values

    inline fun putIfAbsent(key: K, getValue: () -> V): V? {
        var value: V? = null
        while (true) {
            val current = map.value
            // Returns null when the key already exists, so a non-null result means this call
            // inserted the value.
            if (current.containsKey(key)) return null
            // getValue runs at most once per call and only when the key is absent; its result is
            // reused if compareAndSet fails and the loop retries.
            if (value == null) value = getValue()
            val copy = current.toMutableMap()
            copy[key] = value
            if (map.compareAndSet(current, copy)) return value
        }
    }

    operator fun set(key: K, value: V) = put(key, value)

    /**
     * Swaps in an empty map and returns the previous contents in one atomic step.
     */
    fun clear(): Map<K, V> = map.getAndSet(emptyMap())

    fun put(key: K, value: V): V? {
        while (true) {
            val current = map.value
            val copy = current.toMutableMap()
            val old = copy.put(key, value)
            if (map.compareAndSet(current, copy)) return old
        }
    }

    fun remove(key: K): V? {
        while (true) {
            val current = map.value
            // A missing key returns null without copying or swapping the map.
            if (!current.containsKey(key)) return null
            val copy = current.toMutableMap()
            val old = copy.remove(key)
            if (map.compareAndSet(current, copy)) return old
        }
    }

    override fun isEmpty() = map.value.isEmpty()

}
