/*
 * A tracking event with no properties, whose eventName getter returns eventId, which defaults to a
 * fixed label.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class ChangePhoneNumberAttemptedEvent(
    override val eventId: String = "Change Phone Number Attempted",
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}
