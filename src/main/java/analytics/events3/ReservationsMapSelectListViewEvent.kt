package analytics.events3

import analytics.core.TrackingEvent

/**
 * The user clicked the list view button on the ReservationsMap screen.
 */
data class ReservationsMapSelectListViewEvent(
    override val eventId: String = "Reservations Map Select List View"
) : TrackingEvent {
    /**
     * Returns eventId as given; the event carries no properties beyond its name.
     */
    override val eventName: String get() {
        return eventId
    }
}
