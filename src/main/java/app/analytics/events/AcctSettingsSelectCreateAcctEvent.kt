/*
 * Defines a TrackingEvent with no properties; eventName just returns eventId, so overriding the
 * default id also renames the event.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class AcctSettingsSelectCreateAcctEvent(
    override val eventId: String = "acctsettings_select_createacct"
) : TrackingEvent {
    override val eventName: String
        get() = eventId

    override fun toString(): String = "acctsettings_select_createacct_event(eventId=$eventId)"
}
