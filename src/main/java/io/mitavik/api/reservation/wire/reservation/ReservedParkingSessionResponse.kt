/*
 * One page of reservation sessions; actions defaults to an empty list when not passed.
 */
package io.mitavik.api.reservation.wire.reservation

data class ReservedParkingSessionResponse(
        val count: Int,
        val totalPages: Int,
        val hasAddPromoErrors: Boolean,
        val actions: List<ActiveReservationSession> = arrayListOf()
)
