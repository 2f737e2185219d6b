/*
 * An analytics event that carries nothing but its default eventId string.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class EventMapSelectVenuePinEvent(
    override val eventId: String = "Event Map Select Venue Pin"
) : TrackingEvent
