/*
 * Copies a map into a Bundle. Only Int, Long, Double, String and Boolean values are stored.
 */
package analytics

import android.os.Bundle

fun Map<String, Any?>.toBundle() = Bundle().apply {
    for (entry in this@toBundle) {
        val value = entry.value
        // Other values, such as a Float, a list or null, add nothing, so mapOf("n" to 3, "r" to
        // 1.5f) keeps only "n".
        when (value) {
            is Int -> putInt(entry.key, value)
            is Long -> putLong(entry.key, value)
            is Double -> putDouble(entry.key, value)
            is String -> putString(entry.key, value)
            is Boolean -> putBoolean(entry.key, value)
        }
    }
}
