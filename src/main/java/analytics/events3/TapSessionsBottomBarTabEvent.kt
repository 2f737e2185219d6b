/*
 * A tracking event with no properties, whose eventName getter returns eventId, which defaults to a
 * fixed label.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class TapSessionsBottomBarTabEvent(
    override val eventId: String = "Tap Sessions Bottom Bar Tab",
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}
