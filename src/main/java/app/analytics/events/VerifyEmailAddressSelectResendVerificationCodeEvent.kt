/*
 * Defines a TrackingEvent with no properties and a long fixed default id; toString spans two
 * source lines only for length and still yields one string.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class VerifyEmailAddressSelectResendVerificationCodeEvent(
    override val eventId: String = "verify_emailaddress_select_resendverificationcode"
) : TrackingEvent {
    override val eventName: String
        get() = eventId

    override fun toString(): String =
        "verify_emailaddress_select_resendverificationcode_event(eventId=$eventId)"
}
