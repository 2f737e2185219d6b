/*
 * Converts a string-keyed map into a LaunchDarkly LDValue object for event data.
 */
package analytics2

import com.launchdarkly.sdk.LDValue

internal fun Map<String, Any?>.toLDValue(): LDValue {
    val builder = LDValue.buildObject()
    // Only Int, Long, Double, String and Boolean values are kept; nulls, Floats and any other type
    // are dropped without error.
    forEach { entry ->
        when (val value = entry.value) {
            is Int -> builder.put(entry.key, value)
            is Long -> builder.put(entry.key, value)
            is Double -> builder.put(entry.key, value)
            is String -> builder.put(entry.key, value)
            is Boolean -> builder.put(entry.key, value)
        }
    }
    return builder.build()
}
