/*
 * Holds one event row from the search response and turns it into the SearchResult.CompactEvent
 * used for display. Only display fields pass through; id, slug, ids, workflow and attendance
 * fields stay on this class and are dropped.
 */
package io.mitavik.repo.reservations.data.source.remote.models

import search.EventDate2
import search.SearchResult

/**
 * latitude and longitude default to 0.0, so a constructor call that omits them places the event at
 * 0.0, 0.0 instead of failing.
 */
data class SearchEventsWT(
    val id: Int,
    val name: String,
    val estimated_attendance: Int,
    val slug: String,
    val event_type_id: Int,
    val venue_id: Int,
    val use_venue_products: Boolean,
    val workflow_state: String,
    val image_url: String,
    val image_alt_text: String,
    val event_start_time: String,
    val formatted_date: String,
    val permit_location_flag: String,
    val address: String,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val venue_name: String,
    val formatted_month: String,
    val formatted_date_numeral: String,
    val formatted_day: String
) {
    fun generateCompactEvent(): SearchResult.CompactEvent {
        // The three split date strings are bundled into one EventDate2 in month, numeral, day
        // order.
        val event_date = EventDate2(this.formatted_month, this.formatted_date_numeral, this.formatted_day)
        val name = this.name
        val address = this.address
        val lat = this.latitude
        val lon = this.longitude
        val imgUrl = this.image_url
        val alt = this.image_alt_text
        val venue_name = this.venue_name
        val event_start_time = this.event_start_time
        val formatted_date = this.formatted_date

        return SearchResult.CompactEvent(
            name, address, lat, lon,
            imgUrl, alt,
            event_date,
            venue_name,
            event_start_time,
            formatted_date
        )
    }
}
