/*
 * Room row of the favorite_zones table, keyed by a caller-supplied internal zone code.
 */
package gallaro

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "favorite_zones")
data class GallaRoEntity(
    @PrimaryKey(autoGenerate = false)
    val internalZoneCode: String,
    val description: String?,
    val signageCode: String
)
