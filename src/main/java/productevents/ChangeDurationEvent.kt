package productevents

import analytics.core.TrackingEvent

/**
 * Event with no properties, logged by the zone detail screen (OnDemandZoneDetailInfoFragment).
 */
data class ChangeDurationEvent(
    override val eventId: String = "ondemzonedetail_change_duration",
) : TrackingEvent {
    override fun toString() = "ondemzonedetail_change_duration_event(eventId=$eventId)"
}
