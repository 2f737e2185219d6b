/*
 * A tracking event with no properties, whose eventName getter returns eventId, which defaults to a
 * fixed label.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class VenueDetailSelectDatesButtonEvent(
    override val eventId: String = "Venue Detail Select Dates Button"
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}
