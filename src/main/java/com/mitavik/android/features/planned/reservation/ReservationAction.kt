/*
 * Defines the closed set of reservation actions as a sealed hierarchy, so a Kotlin when over
 * ReservationAction can be exhaustive without an else branch. Actions without parameters are
 * singleton objects compared by identity, while actions carrying values are data classes compared
 * by their fields.
 */
package com.mitavik.android.features.planned.reservation

import com.google.android.gms.maps.model.LatLng
import io.mitavik.api.reservation.wire.reservation.ActiveReservationSession
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.reservation.wire.venue.ReservationVenue

sealed class ReservationAction {
    object ReloadVenues : ReservationAction()
    object ClickMyLocation : ReservationAction()
    /**
     * One action covers both states: isLoading true starts loading and false ends it.
     */
    data class Loading(val isLoading: Boolean) : ReservationAction()
    object BackPressed : ReservationAction()
    object ScreenOpened : ReservationAction()
    object Idle : ReservationAction()
    object Retry : ReservationAction()
    object HideReservationSheet : ReservationAction()
    object NavigateBack : ReservationAction()
    object Dismiss : ReservationAction()
    object ShowZoneListSheet : ReservationAction()
    object ShowVenueListSheet : ReservationAction()
    object ShowFilters : ReservationAction()
    object ShowMapSettings : ReservationAction()
    data class UserLocationUpdate(val location: LatLng) : ReservationAction()
    /**
     * Start and end are each carried twice, as a String and as a Long, next to the zone id and
     * abbreviation.
     */
    data class ShowBookReservationSheet(
        val internalZoneCode: String,
        val startTime: String,
        val dateStartTime: Long,
        val dateEndTime: Long,
        val endTime: String,
        val timeZoneAbbr: String,
        val timeZoneId: String
    ) : ReservationAction()
    data class ShowVenueDetailSheet(val venue: ReservationVenue) : ReservationAction()
    /**
     * Zoom, centering and animation are independent choices within one update.
     */
    data class MapLocationUpdate(
        val location: LatLng,
        val zoom: Float,
        val centerViewWhenUpdated: Boolean,
        val animated: Boolean
    ) : ReservationAction()
    data class CenterOnLocation(val location: LatLng) : ReservationAction()
    /**
     * Still carries a location even when permission is missing.
     */
    data class LocationPermissionsNotGiven(val location: LatLng) : ReservationAction()
    data class ShowReservationSheet(val mapItem: ReservationZone) : ReservationAction()
    data class ShowReservationDetailsScreen(
        val actionInfo: ActiveReservationSession,
        val reservationZoneInfo: ReservationZone
    ) : ReservationAction()
}
