/*
 * Tracking event without properties; its name is eventId, which defaults to a fixed label.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class VerifyEmailAddressSelectBackEvent(
    override val eventId: String = "Verify Email Address Select Back"
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}
