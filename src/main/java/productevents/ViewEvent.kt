package productevents

import analytics.core.TrackingEvent

/**
 * Event with no properties, logged by the zone detail screen (OnDemandZoneDetailInfoFragment).
 */
data class ViewEvent(
    override val eventId: String = "ondemzonedetail_view",
) : TrackingEvent {
    override fun toString() = "ondemzonedetail_view_event(eventId=$eventId)"
}
