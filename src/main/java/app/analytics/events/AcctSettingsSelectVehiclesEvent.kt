/*
 * Defines a TrackingEvent with no properties; equality, hashing and eventName all derive from
 * eventId alone, which defaults to a fixed string.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class AcctSettingsSelectVehiclesEvent(
    override val eventId: String = "acctsettings_select_vehicles"
) : TrackingEvent {
    override val eventName: String
        get() = eventId

    override fun toString(): String = "acctsettings_select_vehicles_event(eventId=$eventId)"
}
