package analytics.events3

import analytics.core.TrackingEvent

/**
 * The user clicked the search box on the ReservationsMap screen.
 */
data class ReservationsMapSelectSearchBoxEvent(
    override val eventId: String = "Reservations Map Select Search Box"
) : TrackingEvent {
    /**
     * The name comes from eventId; no search text or other property is attached.
     */
    override val eventName: String get() {
        return eventId
    }
}
