/*
 * Room relation result that pairs one zone with its redemption instructions, GPS points and price
 * lines. The zone's columns are read through the embedded ReservationZone2. Each list is then
 * filled by its own query, which matches the child rows' zoneId to the zone's zoneId.
 * ReservationZoneDao.findRecentByZoneIds returns results of this type.
 */
package app.reservation

import androidx.room.Embedded
import androidx.room.Relation

data class ReservationInfo(
    @Embedded val reservationZone: ReservationZone2,
    @Relation(
        parentColumn = "zoneId",
        entityColumn = "zoneId"
    )
    val zoneRedemptionInstructions: List<RedemptionInstruction>?,
    @Relation(
        parentColumn = "zoneId",
        entityColumn = "zoneId"
    )
    val gpsPoints: List<GpsPointEntity>?,
    @Relation(
        parentColumn = "zoneId",
        entityColumn = "zoneId"
    )
    val pricingLines: List<PriceLineEntity>?
) {

    override fun toString(): String {
        return "ReservationInfo(reservationZone=$reservationZone, zoneRedemptionInstructions=$zoneRedemptionInstructions, gpsPoints=$gpsPoints, pricingLines=$pricingLines)"
    }

    companion object
}
