/*
 * Defines a TrackingEvent with no properties; built with no arguments, it uses the fixed default
 * eventId, which eventName then returns.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class SignupSelectLoginEvent(
    override val eventId: String = "signup_select_login",
) : TrackingEvent {
    override val eventName: String
        get() = eventId

    override fun toString(): String = "signup_select_login_event(eventId=$eventId)"
}
