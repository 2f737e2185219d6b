/*
 * Defines a TrackingEvent with no properties whose eventName mirrors eventId, so copy(eventId =
 * ...) renames the event along with it.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class VehiclesCompleteAddVehicleEvent(
    override val eventId: String = "vehicles_complete_addvehicle"
) : TrackingEvent {
    override val eventName: String
        get() = eventId

    override fun toString(): String = "vehicles_complete_addvehicle_event(eventId=$eventId)"
}
