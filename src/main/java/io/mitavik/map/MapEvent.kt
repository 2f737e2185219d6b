package io.mitavik.map

import com.google.android.gms.maps.model.LatLng

/** A list of events that correspond to various actions that occur on the Google Map elements. */
sealed class MapEvent {

    /**
     * Tracks location updates of the map.
     *
     * @param location The new location.
     * @param zoom The zoom level.
     * @param centerViewWhenUpdated Whether to center the view when updated.
     * @param animated Whether the update is animated.
     */
    data class MapLocationUpdate(
        val location: LatLng,
        val zoom: Float,
        val centerViewWhenUpdated: Boolean,
        val animated: Boolean
    ) : MapEvent()

    /**
     * Tracks location updates from the user.
     *
     * @param location The location of the user.
     */
    data class UserLocationUpdate(val location: LatLng) : MapEvent()

    /**
     * The user has performed a search.
     *
     * @param location The location being searched for zones.
     */
    data class Search(val location: LatLng) : MapEvent()

    /**
     * Emitted when locations permissions were not granted.
     *
     * @param location The location of the search performed.
     */
    data class LocationPermissionsNotGiven(val location: LatLng) : MapEvent()

    /**
     * Emitted when the loading state of the map changes.
     *
     * @param isLoading Boolean if the map is currently in a loading state.
     */
    data class Loading(val isLoading: Boolean) : MapEvent()
}
