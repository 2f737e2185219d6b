/*
 * Tracking event with no properties; its name is eventId, a fixed default label.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class ChangePhoneNumberSuccessEvent(
    override val eventId: String = "Change Phone Number Success"
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}
