/*
 * Room DAO for favorite_zones: inherits BaseDao operations and deletes every row whose zone code
 * isn't listed.
 */
package gallaro

import androidx.room.Dao
import androidx.room.Query
import app.db.BaseDao

@Dao
interface GallaRoDao : BaseDao<GallaRoEntity> {

    @Query("DELETE FROM favorite_zones WHERE internalZoneCode NOT IN (:filterValues)")
    fun deleteExcludedZones(filterValues: List<String>)
}
