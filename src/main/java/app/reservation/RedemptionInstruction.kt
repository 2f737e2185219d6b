package app.reservation

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Cached redemption step of a zone; rows link to their zone through zoneId.
 */
@Entity(tableName = "zone_redemption_instructions")
data class RedemptionInstruction(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Long = 0L,
    val zoneId: Int,
    val sortOrder: Int,
    val instruction: String?,
    val imageUrl: String?
)
