/*
 * Holds the full state the reservations search screen renders: the loading and error flags, which
 * view-all section or location dialog is showing, and the user's city and coordinates. It also
 * carries the raw query with a separate result list for each category, plus suggestions and the
 * places error state. empty() supplies the starting state.
 */
package io.mitavik.reservations.search

import com.google.android.gms.maps.model.LatLng
import io.mitavik.reservations.models.PlacesAPIErrorState
import io.mitavik.utils.loading.Error
import search.SearchResult

/**
 * searchResults is the only nullable list, so readers must tell null apart from empty. cityName
 * and userLatLong are var, so unlike the other fields they can be reassigned on an existing
 * instance rather than only through copy().
 */
data class SearchReservationsViewState(
    val isLoading: Boolean,

    val isViewAllVenues: Boolean,
    val isViewAllEvents: Boolean,
    val isViewAllLocations: Boolean,
    val isViewLocationAcquisition: Boolean,
    val showZipcodeDialog: Boolean,

    var cityName: String,
    var userLatLong: LatLng,
    val error: Error?,

    val upcomingEvents: List<SearchResult.CompactEvent>,
    val emptyStateResults: List<SearchResult>,

    // Search Queries and Results
    val searchQuery: String,
    val searchResults: List<SearchResult>?,
    val searchEventsResults: List<SearchResult.CompactEvent>,
    val searchVenuesResults: List<SearchResult>,
    val searchLocationsResults: List<SearchResult>,
    val searchPlacesResults: List<SearchResult.CompactLocation>,

    val searchPlacesErrorState: PlacesAPIErrorState,
    val searchSuggestionsResults: List<String>,
    val searchUserLocationResult: String,
    val searchDisplayCount: Int
) {
    companion object {
        /**
         * Starting state: nothing is loading, no panel is open and every list is empty
         * (searchResults is empty, not null). The coordinates sit at 0.0,0.0 rather than being
         * absent, and searchDisplayCount begins at 3.
         */
        fun empty(): SearchReservationsViewState = SearchReservationsViewState(
            isLoading = false,

            isViewAllVenues = false,
            isViewAllEvents = false,
            isViewAllLocations = false,
            isViewLocationAcquisition = false,
            showZipcodeDialog = false,

            cityName = "",
            userLatLong = LatLng(0.0, 0.0),
            error = null,

            upcomingEvents = emptyList(),
            emptyStateResults = emptyList(),

            // Search Queries and Results
            searchQuery = "",
            searchResults = emptyList(),
            searchEventsResults = emptyList(),
            searchVenuesResults = emptyList(),
            searchLocationsResults = emptyList(),
            searchPlacesResults = emptyList(),

            searchPlacesErrorState = PlacesAPIErrorState.NoError,
            searchSuggestionsResults = emptyList(),
            searchUserLocationResult = "",
            searchDisplayCount = 3
        )
    }
}
