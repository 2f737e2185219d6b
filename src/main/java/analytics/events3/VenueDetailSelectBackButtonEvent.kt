/*
 * A tracking event with no properties, whose eventName getter returns eventId, which defaults to a
 * fixed label.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class VenueDetailSelectBackButtonEvent(
    override val eventId: String = "Venue Detail Select Back Button",
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}
