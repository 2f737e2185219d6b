/*
 * Zone record without a cache date, embedded as the parent in ReservationInfo and copied by
 * ReservationZoneEntity's secondary constructor. Its fields, including those of the embedded
 * identifier and zoneInfo, are read straight from reservation_zone rows, which
 * ReservationZoneEntity defines with these same fields plus cacheDate.
 */
package app.reservation

import androidx.room.Embedded
import androidx.room.PrimaryKey

data class ReservationZone2(
    @PrimaryKey
    val zoneId: Int,
    val internalZoneCode: String,
    val locationName: String,
    val zoneServices: String,
    val endDate: String?,
    val startDate: String?,
    val distanceMiles: String,
    val latitude: Double,
    val longitude: Double,
    val geoHash: String,
    @Embedded
    val identifier: IdentifierEntity?,
    @Embedded
    val zoneInfo: ReservationZoneInfoEntity
) {
    override fun toString(): String {
        return "ReservationZoneEntity(zoneId=$zoneId, internalZoneCode=$internalZoneCode, locationName=$locationName, zoneServices=$zoneServices, endDate=$endDate, startDate=$startDate, distanceMiles=$distanceMiles, latitude=$latitude, longitude=$longitude, geoHash=$geoHash, identifier=$identifier, zoneInfo=$zoneInfo)"
    }
}
