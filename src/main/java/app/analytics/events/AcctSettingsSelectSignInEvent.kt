/*
 * Defines a TrackingEvent with no properties; eventName reads eventId, while toString keeps a
 * fixed label and prints the current id.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class AcctSettingsSelectSignInEvent(
    override val eventId: String = "acctsettings_select_signin"
) : TrackingEvent {
    override val eventName: String
        get() = eventId

    override fun toString(): String = "acctsettings_select_signin_event(eventId=$eventId)"
}
