package analytics

import analytics.core.TrackingEvent

/**
 * Property-less event; only the eventId is sent, defaulting to this fixed name.
 */
data class VenueMapToggleEvent(
    override val eventId: String = "Venue Map Toggle"
) : TrackingEvent
