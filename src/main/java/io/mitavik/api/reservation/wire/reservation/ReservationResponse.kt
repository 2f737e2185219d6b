/*
 * Reservation zones returned together with a result count that defaults to 0.
 */
package io.mitavik.api.reservation.wire.reservation

data class ReservationResponse(
    var zones: List<ReservationZone>,
    var totalResults: Int = 0
)
