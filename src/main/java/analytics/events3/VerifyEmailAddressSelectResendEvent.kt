/*
 * Tracking event with no properties; eventName returns eventId, set to a fixed label by default.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class VerifyEmailAddressSelectResendEvent(
    override val eventId: String = "Verify Email Address Select Resend"
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}
