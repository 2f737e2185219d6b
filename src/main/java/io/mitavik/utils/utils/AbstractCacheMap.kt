package io.mitavik.utils.utils

/**
 * Keeps a forward map (key to value) and a reverse map (value to key) in step, so a value can be
 * traced back to its key without a scan. A value put under a second key points back to the latest.
 */
abstract class AbstractCacheMap<K, V>(
    private val forward: MutableMap<K, V>,
    private val reverse: MutableMap<V, K>,
) : MutableCacheMap<K, V>, MutableMap<K, V> by forward {

    override fun findRenderable(value: V): K? = reverse[value]

    override fun put(key: K, value: V): V? {
        val old = forward.put(key, value)
        unlink(key, old)
        reverse[value] = key
        return old
    }

    override fun putAll(from: Map<out K, V>) {
        from.forEach { (key, value) -> put(key, value) }
    }

    override fun remove(key: K): V? {
        val old = forward.remove(key)
        unlink(key, old)
        return old
    }

    /** [old] no longer stands under [key]: its reverse entry, if it named [key], goes to another key still holding it. */
    private fun unlink(key: K, old: V?) {
        if (old != null && reverse[old] == key) {
            reverse.remove(old)
            forward.entries.firstOrNull { it.value == old }?.let { reverse[old] = it.key }
        }
    }

    override fun clear() {
        forward.clear()
        reverse.clear()
    }
}
