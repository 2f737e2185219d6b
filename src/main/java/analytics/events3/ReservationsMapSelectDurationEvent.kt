/*
 * Records selecting a duration on the reservations map, with only the event name.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class ReservationsMapSelectDurationEvent(
    public override val eventId: String = "Reservations Map Select Duration"
) : TrackingEvent
