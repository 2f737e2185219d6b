package app.reservation

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.ZonedDateTime

/**
 * Time window a zone was priced for, keyed by the geohash of the searched area.
 */
@Entity(tableName = "reservations_time_frame")
data class ReservationTimeFrame(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Long = 0L,
    val zoneId: Int,
    val startTime: ZonedDateTime,
    val endTime: ZonedDateTime,
    val geoHash: String?
)
