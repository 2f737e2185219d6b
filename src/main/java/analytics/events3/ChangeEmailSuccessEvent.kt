/*
 * A tracking event with no properties, whose eventName getter returns eventId, which defaults to a
 * fixed label.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class ChangeEmailSuccessEvent(
    override val eventId: String = "Change Email Success",
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}
