/*
 * Declares the Retrofit GET endpoints the repository calls, with paths relative to the client's
 * base URL. Retrofit leaves out any @Query whose value is null. The Boolean flags are never null,
 * so they are always sent.
 */
package io.mitavik.repo.reservations.data.source.remote.api

import retrofit2.http.GET
import retrofit2.http.Query
import io.mitavik.repo.reservations.data.source.remote.models.SearchLocationsWT
import io.mitavik.repo.reservations.data.source.remote.models.request.SearchResponseWT

interface ReservationsApi {

    /**
     * fetchPlaces always passes its own query, so this default only applies to callers outside the
     * repository.
     */
    @GET(value = "places")
    suspend fun getPlacesResults(@Query(value = "query") query: String? = ""): List<SearchLocationsWT>?

    @GET(value = "data")
    suspend fun getSearchResults(
        @Query(value = "name") name: String? = null,
        @Query(value = "latitude") latitude: Double? = null,
        @Query(value = "longitude") longitude: Double? = null,
        @Query(value = "events_only") eventsOnly: Boolean = false,
        @Query(value = "combine_events") combineEvents: Boolean = false
    ): SearchResponseWT

    /**
     * Takes the same parameters and returns the same type as getSearchResults; only the path
     * differs. This lets the repository switch between the two with identical arguments.
     */
    @GET(value = "v2/data")
    suspend fun getSearchResultsV2(
        @Query(value = "name") name: String? = null,
        @Query(value = "latitude") latitude: Double? = null,
        @Query(value = "longitude") longitude: Double? = null,
        @Query(value = "events_only") eventsOnly: Boolean = false,
        @Query(value = "combine_events") combineEvents: Boolean = false
    ): SearchResponseWT
}
