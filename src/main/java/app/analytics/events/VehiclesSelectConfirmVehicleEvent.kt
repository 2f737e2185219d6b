/*
 * Defines a TrackingEvent with no properties; the default eventId string is the name passed on as
 * eventName.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class VehiclesSelectConfirmVehicleEvent(
    override val eventId: String = "vehicles_select_confirmvehicle"
) : TrackingEvent {
    override val eventName: String
        get() = eventId

    override fun toString(): String = "vehicles_select_confirmvehicle_event(eventId=$eventId)"
}
