/*
 * Records the park-now choice on the reservations highlight, without properties.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class ReservationsHighlightParkNowSelectedEvent(
    public override val eventId: String = "Reservations Highlight Park Now Selected"
) : TrackingEvent
