package analytics.events3

import analytics.core.TrackingEvent

/**
 * The user clicked the filters button on the ReservationsMap screen.
 */
data class ReservationsMapSelectFilteringEvent(
    override val eventId: String = "Reservations Map Select Filtering"
) : TrackingEvent {
    /**
     * The name comes from eventId; passing another value changes what gets logged.
     */
    override val eventName: String get() {
        return eventId
    }
}
