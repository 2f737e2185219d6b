/*
 * Room entity for the gps_points table, holding one coordinate pair per row and tied to a zone by
 * zoneId, so ReservationInfo can load it as a related list.
 */
package app.reservation

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "gps_points")
data class GpsPointEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Long = 0L,
    val zoneId: Int,
    val longitude: Double,
    val latitude: Double
) {
    override fun toString(): String {
        return "GpsPointsEntity(id=$id, zoneId=$zoneId, longitude=$longitude, latitude=$latitude)"
    }
}
