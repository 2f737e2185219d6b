/*
 * Receives a possibly null zone response, or an error message string.
 */
package app.callbacks

import com.mitavik.ondemand.legacy.api.ZoneResponse

interface ZoneDetailCallback {
    fun onZoneDetailInfoSuccess(zoneResponse: ZoneResponse?)
    fun onZoneDetailInfoError(errorMessage: String)
}
