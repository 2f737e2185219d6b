/*
 * Defines a closed set of search actions as one sealed type, so a `when` over it can cover every
 * case without an else branch. Actions with no payload are singleton objects; the others are data
 * classes that compare by value.
 */
package io.mitavik.reservations.search

import search.SearchResult

sealed class SearchAction {
    /**
     * Calling Init() with no argument sets the flag to false, because of the default.
     */
    data class Init(val hasLocationServicesEnabled: Boolean = false) : SearchAction()
    data class UpdateLocationAccess(val hasLocationAccess: Boolean = false) : SearchAction()
    /**
     * Both fields are required here, so every query update must say whether it came from
     * autocomplete.
     */
    data class UpdateSearchQuery(val newQuery: String, val fromAutoComplete: Boolean) : SearchAction()
    object ClearSearch : SearchAction()
    object Submit : SearchAction()
    data class SearchByCityOrZipcode(val locationQuery: String) : SearchAction()
    data class SelectSearchLocationsResult(val searchResult: SearchResult) : SearchAction()
    data class SelectSearchVenuesResult(val searchResult: SearchResult) : SearchAction()
    data class SelectSearchEventsResult(val searchResult: SearchResult) : SearchAction()
    data class SelectSearchResult(val searchResult: SearchResult) : SearchAction()
    /**
     * Narrower than the other select actions: it only accepts the CompactEvent subtype of
     * SearchResult.
     */
    data class SelectUpcomingEvent(val searchResult: SearchResult.CompactEvent) : SearchAction()
    data class ChangeSearchLocation(val location: SearchResult.CompactLocation) : SearchAction()
    data class ShowLocationChangeDialog(val showDialog: Boolean) : SearchAction()
    object Close : SearchAction()
    object Retry : SearchAction()
    object Dismiss : SearchAction()
    object Back : SearchAction()
    object Refresh : SearchAction()
    object Cancel : SearchAction()
    object Load : SearchAction()
}
