/*
 * Maps a location search row to SearchResult.CompactLocation; a null address or alt text becomes
 * an empty string, and the id is not carried over.
 */
package io.mitavik.repo.reservations.data.source.remote.models

import search.SearchResult

data class SearchLocationsWT(
    val id: String,
    val name: String,
    val address: String?,
    val latitude: Double,
    val longitude: Double,
    val image_url: String,
    val image_alt_text: String?
) {
    fun generateCompactGeo(): SearchResult.CompactLocation {
        return SearchResult.CompactLocation(
            name, address ?: "", latitude, longitude, image_url, image_alt_text ?: ""
        )
    }
}
