/*
 * Builds a JSONObject from a map, skipping the BRANCH_REVENUE_KEY entry; a null map gives an empty
 * object.
 */
package app.analytics2

import org.json.JSONObject

internal object JsonMapper {
    fun toJsonObject(map: Map<String, Any?>?): JSONObject {
        return JSONObject().apply {
            map?.forEach { entry ->
                entry.key.takeIf { key -> key != "BRANCH_REVENUE_KEY" }?.let {
                    put(it, entry.value)
                }

            }
        }
    }
}
