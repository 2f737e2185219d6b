/*
 * Tracking event carrying no properties, named by eventId, whose default is a fixed label.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class VerifyEmailAddressSelectSkipEvent(
    override val eventId: String = "Verify Email Address Select Skip"
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}
