/*
 * Holds three ReservationZone maps keyed by Int, for added, removed and visible zones, each empty
 * by default.
 */
package reservation

import io.mitavik.api.reservation.wire.reservation.ReservationZone

data class ZoneReservationInfo(
    val added: Map<Int, ReservationZone> = mapOf(),
    val removed: Map<Int, ReservationZone> = mapOf(),
    val visibleZones: Map<Int, ReservationZone> = mapOf(),
)
