package app.analytics.events

import analytics.core.TrackingEvent

/**
 * Event with no properties; only its name is sent, which defaults to eventId.
 */
data class OnDemandMapSearchSelectEnterZoneNumberEvent(
    private val eventId: String = "ondemmapsearch_select_enterzonenumber"
) : TrackingEvent {
    override fun getEventName() = eventId
    override fun toString(): String {
        return "ondemmapsearch_select_enterzonenumber_event(eventId=$eventId)"
    }
}
