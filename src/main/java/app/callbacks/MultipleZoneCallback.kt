/*
 * Receives a mutable list of zones on success, or an error message.
 */
package app.callbacks

import io.mitavik.api.shared.models.zone.Zone

interface MultipleZoneCallback {
    fun onMultipleZoneError(errorMessage: String)
    fun onMultipleZoneSuccess(zoneList: ArrayList<Zone>)
}
