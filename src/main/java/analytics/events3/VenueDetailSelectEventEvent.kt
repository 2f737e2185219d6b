/*
 * Tracking event without properties, named by eventId, which defaults to a fixed label.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class VenueDetailSelectEventEvent(
    override val eventId: String = "Venue Detail Select Event"
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}
