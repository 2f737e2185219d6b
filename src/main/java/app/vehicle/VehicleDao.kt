/*
 * Room DAO over the vehicle table: reads all rows as a one-shot list or an observable Flow,
 * fetches one row by id, first row or default flag (null when none match), and deletes all rows or
 * one by id.
 */
package app.vehicle

import androidx.room.Dao
import androidx.room.Query
import app.db.BaseDao
import kotlinx.coroutines.flow.Flow

@Dao
interface VehicleDao : BaseDao<VehicleEntity> {

    @Query("SELECT * FROM vehicle")
    fun stream(): Flow<List<VehicleEntity>>

    @Query("SELECT * FROM vehicle")
    fun getAll(): List<VehicleEntity>

    @Query("SELECT * FROM vehicle WHERE vehicleId == :vehicleId LIMIT 1")
    fun getById(vehicleId: Int): VehicleEntity?

    @Query("SELECT * FROM vehicle LIMIT 1")
    fun getFirst(): VehicleEntity?

    @Query("SELECT * FROM vehicle WHERE isDefault == 1 LIMIT 1")
    fun getDefault(): VehicleEntity?

    @Query("DELETE FROM vehicle")
    fun deleteAll()

    @Query("DELETE FROM vehicle WHERE vehicleId == :id")
    fun deleteById(id: Int)
}
