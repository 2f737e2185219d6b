/*
 * Wraps a remote search response in which every list and the user location may be absent, and
 * turns it into compact result values. Each list method maps element by element through that
 * element's own converter, which keeps the order, and returns an empty list instead of null.
 */
package io.mitavik.repo.reservations.data.source.remote.models.request

import search.SearchResult

import io.mitavik.repo.reservations.data.source.remote.models.SearchAutocompleteSuggestionsWT
import io.mitavik.repo.reservations.data.source.remote.models.SearchEventsWT
import io.mitavik.repo.reservations.data.source.remote.models.SearchLocationsWT
import io.mitavik.repo.reservations.data.source.remote.models.SearchVenuesWT

data class SearchResponseWT(
    val events: List<SearchEventsWT>?,
    val venues: List<SearchVenuesWT>?,
    val locations: List<SearchLocationsWT>?,
    val suggestions: List<SearchAutocompleteSuggestionsWT>?,
    val user_location: String?,
) {

    fun generateCompactEvents(): List<SearchResult.CompactEvent> {
        return this.events?.map { eventWt ->
            eventWt.generateCompactEvent()
        } ?: listOf()
    }

    fun generateCompactLocations(): List<SearchResult.CompactLocation> {
        return this.locations?.map { locationWt ->
            locationWt.generateCompactGeo()
        } ?: listOf()
    }

    fun generateCompactSuggestions(): List<String> {
        // distinct compares whole suggestion objects, not names, so entries that compare unequal
        // but share a name each yield that name.
        return this.suggestions?.distinct()?.map { suggestionsWt ->
            suggestionsWt.name
        } ?: listOf()
    }

    fun generateCompactVenues(): List<SearchResult.CompactVenue> {
        return this.venues?.map { venueWt ->
            venueWt.generateCompactVenue()
        } ?: listOf()
    }

    fun getUserLocation(): String {
        // An absent location becomes an empty string, so callers cannot tell it apart from an
        // empty value.
        return this.user_location ?: ""
    }
}
