/*
 * Room row for the vehicle table, keyed by a caller-supplied vehicleId; description and vin may be
 * null.
 */
package app.vehicle

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "vehicle")
data class VehicleEntity(
    @PrimaryKey(autoGenerate = false)
    val vehicleId: Int,
    val vrn: String,
    val state: String,
    val country: String,
    val description: String?,
    val isDefault: Boolean,
    val vin: String?,
)
