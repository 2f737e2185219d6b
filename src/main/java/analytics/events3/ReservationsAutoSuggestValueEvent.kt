/*
 * Records the user choosing an auto-suggest value, carrying the query as the single event
 * property.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

/**
 * RESERVATIONS_AUTO_SUGGEST_VALUE
 * User selects an auto suggest value
 *
 */
data class ReservationsAutoSuggestValueEvent(
    override val eventId: String = "Reservations Auto Suggest Value",
    val query: String
) : PropertiedTrackingEvent {
    /**
     * Each read returns a fresh single-entry map.
     */
    override val eventProperties: Map<String, String?> get() = mapOf("query" to query)
}
