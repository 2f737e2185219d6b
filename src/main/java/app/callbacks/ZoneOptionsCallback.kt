/*
 * Receives possibly null zone options, or an error message string.
 */
package app.callbacks

import com.mitavik.ondemand.legacy.api.ZoneOptions

interface ZoneOptionsCallback {
    fun onZoneOptions(zoneOptions: ZoneOptions?)
    fun onZoneOptionsError(errorMessage: String)
}
