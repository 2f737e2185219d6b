package app.analytics.events

import analytics.core.TrackingEvent

/**
 * Event with no properties; only its name is sent, which defaults to eventId.
 */
data class OnDemandZoneDetailSelectAcctSelectionEvent(
    private val eventId: String = "ondemzonedetail_select_acctselection"
) : TrackingEvent {
    override fun getEventName() = eventId
    override fun toString(): String {
        return "ondemzonedetail_select_acctselection_event(eventId=$eventId)"
    }
}
