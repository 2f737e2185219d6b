package com.mitavik.android.features.planned.reservation

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import java.time.ZonedDateTime

/**
 * user intents: The MapAction sealed class defines the user actions that can be taken on the map.
 */
sealed class MapAction {

    /**
     * Close sheet.
     */
    object CloseSheet : MapAction()

    /**
     * Update list state.
     * This data class is used to update the list state.
     */
    data class UpdateListState(
        val isListVisible: Boolean
    ) : MapAction()

    /**
     * open filters
     */
    object OpenFilters: MapAction()

    /**
     * clear filters
     */
    object ClearFilters: MapAction()

    /**
     * Update start time.
     * This data class is used to update the start time.
     */
    data class UpdateStartTime(
        val date: ZonedDateTime
    ) : MapAction()

    /**
     * Update end time.
     * This data class is used to update the end time.
     */
    data class UpdateEndTime(
        val date: ZonedDateTime
    ) : MapAction()

    /**
     * dismiss sheet
     */
    object DismissSheet : MapAction()

    /**
     * reset map
     */
    object ResetMap : MapAction()

    /**
     * Shows traffic on the map
     */
    object ShowTraffic : MapAction()

    /**
     * Hides traffic on the map
     */
    object HideTraffic : MapAction()

    /**
     * Indicates whether the map is ready
     */
    data class MapReady(val isReady: Boolean) : MapAction()

    /**
     * Center map on location.
     * This data class is used to center the map on a new query location.
     */
    data class CenterMapOnNewQueryLocation(
        val location: LatLng?,
        val resetZoom: Boolean = false
    ) : MapAction()

    /**
     * Request venue details sheet.
     */
    data class RequestVenueDetailSheet(val zoneId: Int) : MapAction()

    /**
     * Request reservation details.
     */
    data class RequestReservationDetails(val zoneId: Int) : MapAction()

    /**
     * Request reservation sheet.
     */
    data class RequestReservationSheet(val zoneId: Int) : MapAction()

    /**
     * Request booking sheet.
     */
    data class RequestBookReservationSheet(val zoneId: Int) : MapAction()

    /**
     * Open map settings.
     */
    object OpenMapSettings : MapAction()

    /**
     * Open venue list.
     */
    object OpenVenueList : MapAction()

    /**
     * Update map bounds.
     * Updates the current map bounds and zoom.
     */
    data class MapBoundsChanged(
        val latLngBounds: LatLngBounds,
        val zoom: Int
    ) : MapAction()

    /**
     * Object with no payload; it carries no zone id, unlike the request actions.
     */
    object ClearSelection : MapAction()
}
