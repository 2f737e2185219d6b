/*
 * Records dismissal of the reservations highlight, with no extra properties.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class ReservationsHighlightDismissedEvent(
    public override val eventId: String = "Reservations Highlight Dismissed"
) : TrackingEvent
