/*
 * Fetches reservation search data through ReservationsApi and turns its wire responses into
 * SearchResult compact models. Each public suspend method checks connectivityStatus first and
 * throws NoNetworkException before any request is made. The search and upcoming-event calls choose
 * the v1 or v2 endpoint from useSearchV2. That flag is set from a feature flag when the repository
 * is built, and nothing here changes it later.
 */
package io.mitavik.repo.reservations.data.repository

import search.SearchResult
import search.SearchResults
import com.google.gson.Gson
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.NoNetworkException
import io.mitavik.api.shared.repo.Repo
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.reservations.data.source.remote.api.ReservationsApi
import io.mitavik.repo.reservations.data.source.remote.models.request.SearchResponseWT
import kotlin.coroutines.CoroutineContext

class ReservationsRepository(
    private val reservationsApi: ReservationsApi,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext,
) : Repo {

    // Selects the v2 search endpoint when the feature flag is enabled
    private var useSearchV2 = ConfigBehavior.isFeatureEnabled(FeatureFlags.RESERVATIONS_V2_URL_ENABLED)

    /**
     * The result is null when the API returns null. Otherwise each SearchLocationsWT is mapped
     * with generateCompactGeo and the order is kept.
     */
    suspend fun fetchPlaces(query: String?): List<SearchResult.CompactLocation>? {
        if (!connectivityStatus.isOnline) {
            throw NoNetworkException()
        }

        return reservationsApi
            .getPlacesResults(query)
            ?.map { it.generateCompactGeo() }
    }

    /**
     * A null name is forwarded unchanged, and combineEvents keeps its default of false. All five
     * fields of the result come from the same single response, so they always describe one search.
     */
    suspend fun fetchSearchResults(name: String?, latitude: Double, longitude: Double): SearchResults {
        if (!connectivityStatus.isOnline) {
            throw NoNetworkException()
        }
        val response: SearchResponseWT = if (!useSearchV2) {
            reservationsApi.getSearchResults(
                name = name,
                latitude = latitude,
                longitude = longitude
            )
        } else {
            reservationsApi.getSearchResultsV2(
                name = name,
                latitude = latitude,
                longitude = longitude
            )
        }
        return SearchResults(
            events = response.generateCompactEvents(),
            venues = response.generateCompactVenues(),
            locations = response.generateCompactLocations(),
            autocompleteSuggestions = response.generateCompactSuggestions(),
            userLocation = response.getUserLocation()
        )
    }

    /**
     * Reuses the search endpoint with no name and eventsOnly set to true. Only the event list of
     * the response is used.
     */
    suspend fun fetchUpcomingEvents(
        latitude: Double,
        longitude: Double,
        count: Int = 10
    ): List<SearchResult.CompactEvent> {
        if (!connectivityStatus.isOnline) {
            throw NoNetworkException()
        }

        val response: SearchResponseWT = if (!useSearchV2) {
            reservationsApi.getSearchResults(
                name = null,
                latitude = latitude,
                longitude = longitude,
                eventsOnly = true
            )
        } else {
            reservationsApi.getSearchResultsV2(
                name = null,
                latitude = latitude,
                longitude = longitude,
                eventsOnly = true
            )
        }

        // take keeps at most count events from the front. For example, 25 events with the default
        // count of 10 gives the first 10, and a count of 0 gives an empty list.
        return response.generateCompactEvents().take(count)
    }
}
