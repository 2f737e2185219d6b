/*
 * A tracking event with no properties, whose eventName getter returns eventId, which defaults to a
 * fixed label.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class TapSettingsBottomBarTabEvent(
    override val eventId: String = "Tap Settings Bottom Bar Tab",
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}
