/*
 * Holds one venue record from a remote search response and converts it into the compact venue form
 * used in search results.
 */
package io.mitavik.repo.reservations.data.source.remote.models

import search.SearchResult

data class SearchVenuesWT(
    val id: Int,
    val name: String,
    val description: String,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val image_url: String,
    val image_alt_text: String,
    val faqs: String,
    val available_on_smart_search: Boolean
) {
    /**
     * Keeps only name, address, coordinates and image fields, passed by position, so their order
     * must match the CompactVenue constructor.
     */
    fun generateCompactVenue(): SearchResult.CompactVenue {
        return SearchResult.CompactVenue(
            name,
            address,
            latitude,
            longitude,
            image_url,
            image_alt_text
        )
    }
}
