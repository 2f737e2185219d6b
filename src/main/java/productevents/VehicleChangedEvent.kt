package productevents

import analytics.core.TrackingEvent

/**
 * Event with no properties, logged by the zone detail screen (OnDemandZoneDetailInfoFragment).
 */
data class VehicleChangedEvent(
    override val eventId: String = "ondemzonedetail_vehicle_changed",
) : TrackingEvent {
    override fun toString() = "ondemzonedetail_vehicle_changed_event(eventId=$eventId)"
}
