/*
 * Tracking event carrying no properties, whose name is eventId with a fixed default label.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class VenueDetailSelectSearchEventsEvent(
    override val eventId: String = "Venue Detail Select Search Events"
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}
