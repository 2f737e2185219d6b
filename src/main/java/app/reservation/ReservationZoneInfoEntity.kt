/*
 * Holds a zone's address, opening hours, description, entrance image URL and total cost, with the
 * cost kept as text. It is declared as the reservation_zone_info entity, but both zone classes
 * embed it. Its fields are therefore stored as columns of the zone row, under the
 * reservation_info_id key column.
 */
package app.reservation

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "reservation_zone_info")
data class ReservationZoneInfoEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "reservation_info_id")
    val reservationInfoId: Long = 0L,
    val street: String?,
    val city: String?,
    val state: String?,
    val country: String?,
    val zipCode: String?,
    val hoursOfOperation: String,
    val description: String,
    val zoneEntranceImageUrl: String?,
    val totalCost: String
) {
    override fun toString(): String {
        return "ReservationZoneInfoEntity(reservationInfoId=$reservationInfoId, street=$street, city=$city, state=$state, country=$country, zipCode=$zipCode, hoursOfOperation=$hoursOfOperation, description=$description, zoneEntranceImageUrl=$zoneEntranceImageUrl, totalCost=$totalCost)"
    }
}
