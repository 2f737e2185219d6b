/*
 * Defines the reservation_zone table, which has every field of ReservationZone2 plus cacheDate.
 * The secondary constructor copies a ReservationZone2 and stamps the current local time, so each
 * reinsert through ReservationZoneDao.insertZone resets that row's cache date. Because of @Ignore,
 * Room does not use that constructor and builds rows through the primary one. The identifier and
 * zoneInfo are embedded, so their fields become columns of this table, not separate rows. Their
 * column names, identifierId and reservation_info_id, do not clash. Reads go through
 * ReservationZoneDao.findRecentByZoneIds, which maps these columns back into ReservationInfo.
 */
package app.reservation

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.time.LocalDateTime

/**
 * Room entity for a record in the "reservation_zone" table, stamped
 * with the time it was cached.
 */
@Entity(tableName = "reservation_zone")
data class ReservationZoneEntity(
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
    val cacheDate: LocalDateTime,
    @Embedded
    val identifier: IdentifierEntity?,
    @Embedded
    val zoneInfo: ReservationZoneInfoEntity
) {

    /**
     * Builds a cached row from a zone, using the current time as cache date.
     */
    @Ignore
    constructor(reservationZone: ReservationZone2) : this(
        zoneId = reservationZone.zoneId,
        internalZoneCode = reservationZone.internalZoneCode,
        locationName = reservationZone.locationName,
        zoneServices = reservationZone.zoneServices,
        endDate = reservationZone.endDate,
        startDate = reservationZone.startDate,
        distanceMiles = reservationZone.distanceMiles,
        latitude = reservationZone.latitude,
        longitude = reservationZone.longitude,
        geoHash = reservationZone.geoHash,
        cacheDate = LocalDateTime.now(),
        identifier = reservationZone.identifier,
        zoneInfo = reservationZone.zoneInfo
    )


    /**
     * Lists every constructor property, and the embedded identifier and zoneInfo appear through
     * their own toString output.
     */
    override fun toString(): String {
        return "ReservationZoneFullEntity(zoneId=$zoneId, internalZoneCode=$internalZoneCode, locationName=$locationName, zoneServices=$zoneServices, endDate=$endDate, startDate=$startDate, distanceMiles=$distanceMiles, latitude=$latitude, longitude=$longitude, geoHash=$geoHash, cacheDate=$cacheDate, identifier=$identifier, zoneInfo=$zoneInfo)"
    }
}
