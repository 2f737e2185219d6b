/*
 * Defines, in a single-line data class, a TrackingEvent with no properties whose eventName is the
 * eventId, which defaults to a fixed string.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class BookEventSelectAcctSelectionEvent(override val eventId: String = "bookevent_select_acctselection"): TrackingEvent {
    override val eventName: String
        get() = eventId

    override fun toString(): String = "bookevent_select_acctselection_event(eventId=$eventId)"
}
