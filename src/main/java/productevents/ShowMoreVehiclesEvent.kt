package productevents

import analytics.core.TrackingEvent

/**
 * Event with no properties, logged by the zone detail screen (OnDemandZoneDetailInfoFragment).
 */
data class ShowMoreVehiclesEvent(
    override val eventId: String = "ondemzonedetail_show_more_vehicles",
) : TrackingEvent {
    override fun toString() = "ondemzonedetail_show_more_vehicles_event(eventId=$eventId)"
}
