package analytics

import analytics.core.TrackingEvent

/**
 * Property-less event; only the eventId is sent, defaulting to this fixed name.
 */
data class VenueMapFiltersEvent(
    override val eventId: String = "Venue Map Filters"
) : TrackingEvent
