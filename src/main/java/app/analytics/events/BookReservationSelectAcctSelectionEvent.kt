/*
 * Matches the booking-event variant except for its default eventId; eventName echoes the id, and
 * the event sends no properties.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class BookReservationSelectAcctSelectionEvent(override val eventId: String = "bookreservation_select_acctselection"): TrackingEvent {
    override val eventName: String
        get() = eventId

    override fun toString(): String = "bookreservation_select_acctselection_event(eventId=$eventId)"
}
