/*
 * Notified with a possibly null reservation venue detail response, or an error message.
 */
package app.callbacks

import com.mitavik.android.client.api.ReservationVenueDetailResponse

interface ReservationVenueListener {
    fun onVenueDetailLoaded(venueResponse: ReservationVenueDetailResponse?)
    fun onError(errorMessage: String)
}
