/*
 * Receives a mutable list of zones, or an error message string.
 */
package app.callbacks

import io.mitavik.api.shared.models.zone.Zone

interface ZoneListCallback {
    fun onSuccess(zoneList: ArrayList<Zone>)
    fun onError(errorMessage: String)
}
