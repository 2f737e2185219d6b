/*
 * A property-less tracking event whose name returns its id, which defaults to a fixed string
 * callers may replace.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class OnDemandZoneDetailSelectAddNewVehicleEvent(
    override val eventId: String = "ondemzonedetail_select_addnewvehicle"
) : TrackingEvent {
    override val eventName get() = eventId
    override fun toString(): String {
        return "ondemzonedetail_select_addnewvehicle_event(eventId=$eventId)"
    }
}
