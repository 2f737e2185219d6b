/*
 * Orders reservation zones by ascending distanceMiles, nearest first.
 */
package io.mitavik.api.utils

import io.mitavik.api.reservation.wire.reservation.ReservationZone

open class ReservationZoneByDistanceComparator : Comparator<ReservationZone> {
    override fun compare(a: ReservationZone, b: ReservationZone): Int {
        // Uses the sign of the difference, so a gap of 0.4 still gives -1 and is not truncated to
        // 0.
        val diff = a.distanceMiles.toDouble() - b.distanceMiles.toDouble()
        return if (diff < 0) -1 else if (diff > 0) 1 else 0
    }
}
