/*
 * Room entity for the price_line table, where each row is a labelled, typed pricing value kept as
 * text. The zoneId column ties it to a zone, and ReservationInfo loads it through that column.
 */
package app.reservation

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "price_line")
data class PriceLineEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Long = 0L,
    val zoneId: Int,
    val label: String?,
    val value: String?,
    val type: String?
) {
    override fun toString(): String {
        return "PriceLineEntity(id=$id, zoneId=$zoneId, label=$label, value=$value, type=$type)"
    }
}
