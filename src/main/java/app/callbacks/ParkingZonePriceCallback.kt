/*
 * Receives a zone price result through separate methods for the regular and the unauthenticated
 * response types, both nullable, or an error message.
 */
package app.callbacks

import com.mitavik.ondemand.legacy.api.ParkingZonePriceUnauthenticatedResponse
import io.mitavik.api.shared.models.zone.ParkingZonePriceResponse

interface ParkingZonePriceCallback {
    fun onSuccess(response: ParkingZonePriceResponse?)
    fun onUnauthSuccess(response: ParkingZonePriceUnauthenticatedResponse?)
    fun onError(errorMessage: String)
}
