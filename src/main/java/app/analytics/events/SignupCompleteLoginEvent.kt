/*
 * Defines a TrackingEvent with no properties whose eventName returns eventId; two instances are
 * equal exactly when their ids match.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class SignupCompleteLoginEvent(
    override val eventId: String = "signup_complete_login",
) : TrackingEvent {
    override val eventName: String
        get() = eventId

    override fun toString(): String = "signup_complete_login_event(eventId=$eventId)"
}
