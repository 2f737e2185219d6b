package io.mitavik.utils.extensions

/**
 * Returns a new map containing all key-value pairs from this map as well as
 * key-value pair formed from [key] and [value].
 */
public fun <K, V> Map<K, V>.plus(key: K, value: V): Map<K, V> {
    val result = toMutableMap()
    result[key] = value

    return result
}

/**
 * Returns a new map without the entries whose keys are present in [otherZone].
 */
public operator fun <K, V> Map<K, V>.minus(otherZone: Map<K, V>): Map<K, V> {
    // The copy is a HashMap, so the receiver's iteration order is not kept.
    val result = HashMap<K, V>(this)
    for (entry in entries)
        // Only keys are matched; values in otherZone are ignored.
        if (otherZone.containsKey(entry.key)) result.remove(entry.key)

    return result
}
