/*
 * Defines a TrackingEvent with no properties for the active tab; eventName returns eventId, and
 * data-class equality compares only that id.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class ActiveSessionHomeSelectTabActiveEvent(
    override val eventId: String = "activesessionhome_select_tab_active"
) : TrackingEvent {
    override val eventName: String
        get() = eventId

    override fun toString(): String = "activesessionhome_select_tab_active_event(eventId=$eventId)"
}
