/*
 * Describes one reservable zone; its coordinates and session flag are computed on each read from
 * the nullable zoneInfo and activeSession fields.
 */
package io.mitavik.api.reservation.wire.reservation

import io.mitavik.api.shared.models.GpsPoints
import io.mitavik.api.shared.models.Identifier
import io.mitavik.api.shared.models.ZoneRedemptionInstructions
import io.mitavik.api.shared.models.ZoneServices

data class ReservationZone(
        val zoneId: Int,
        val zoneInfo: ReservationZoneInfo?,
        val internalZoneCode: String,
        val locationName: String,
        val identifier: Identifier?,
        val gpsPoints: List<GpsPoints>?,
        val zoneRedemptionInstructions: List<ZoneRedemptionInstructions>?,
        val zoneServices: List<ZoneServices>,
        val endDate: String?,
        val startDate: String?,
        val distanceMiles: String,
        val activeSession: ActiveReservationSession? = null

) {
    /**
     * True only when zoneInfo is present and both its coordinates are non-null.
     */
    val hasLocation: Boolean
        get() = latitude != null && longitude != null
    val latitude: Double?
        get() = zoneInfo?.latitude
    val longitude: Double?
        get() = zoneInfo?.longitude
    /**
     * activeSession defaults to null, so zones built without one report false.
     */
    val isActiveSession: Boolean
        get() = activeSession != null
}
