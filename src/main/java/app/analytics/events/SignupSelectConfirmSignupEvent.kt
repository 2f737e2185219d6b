/*
 * Defines a TrackingEvent with no properties; toString replaces the data-class default with a
 * fixed snake_case label followed by the id.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class SignupSelectConfirmSignupEvent(
    override val eventId: String = "signup_select_confirmsignup",
) : TrackingEvent {
    override val eventName: String
        get() = eventId

    override fun toString(): String = "signup_select_confirmsignup_event(eventId=$eventId)"
}
