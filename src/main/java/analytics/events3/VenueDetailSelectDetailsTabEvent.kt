/*
 * Tracking event with no properties; its name comes from eventId, a fixed default label.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class VenueDetailSelectDetailsTabEvent(
    override val eventId: String = "Venue Detail Select Details Tab"
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}
