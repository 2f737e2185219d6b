/*
 * Receives a parking session response, which may be null, or an error message string.
 */
package app.callbacks

import com.mitavik.ondemand.legacy.api.ParkingSessionResponse

interface ParkingSessionCallback {
    fun onParkingSessionSuccess(parkingSessionResponse: ParkingSessionResponse?)
    fun onParkingSessionError(errorMessage: String)
}
