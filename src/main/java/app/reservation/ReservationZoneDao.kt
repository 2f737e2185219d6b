/*
 * Room DAO for cached zone rows. Writes replace by zoneId, and reads return zones together with
 * their related rows.
 */
package app.reservation

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.db.BaseDao

@Dao
interface ReservationZoneDao : BaseDao<ReservationZoneEntity> {

    /**
     * REPLACE removes any existing row with the same zoneId before inserting, and the returned
     * Long is the row id of the inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertZone(reservationZone: ReservationZoneEntity): Long

    // Only zones cached within the last 30 minutes are returned.
    @Query("SELECT * FROM reservation_zone WHERE cacheDate > datetime('now','-30 minutes') AND zoneId in (:zoneIds)")
    fun findRecentByZoneIds(zoneIds: List<Int>): List<ReservationInfo>


}
