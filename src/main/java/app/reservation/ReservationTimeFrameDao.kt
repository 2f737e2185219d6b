/*
 * Room DAO for reservation time frames that adds a lookup by exact window and geohash prefix.
 */
package app.reservation

import androidx.room.Dao
import androidx.room.Query
import app.db.BaseDao
import java.time.ZonedDateTime

@Dao
interface ReservationTimeFrameDao : BaseDao<ReservationTimeFrame> {

    /**
     * Matches only frames whose start and end times are exactly equal to the arguments. The stored
     * hash is lowercased and the argument gets '%' appended, so "dr5" matches a stored "DR5RU".
     */
    @Query("SELECT * FROM reservations_time_frame where startTime = :startTime and " +
            "endTime = :endTime and " +
            "LOWER(geoHash) like :geoHash || '%'")
    fun findTimeFrames(geoHash: String,
                       startTime: ZonedDateTime,
                       endTime: ZonedDateTime): List<ReservationTimeFrame>
}
