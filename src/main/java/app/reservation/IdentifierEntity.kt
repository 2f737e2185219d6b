/*
 * Room entity for the identifier table, with a nullable identity type and number. Both zone
 * classes embed it, so its fields, including the identifierId column, are also stored inside zone
 * rows.
 */
package app.reservation

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "identifier")
data class IdentifierEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "identifierId")
    val identifierId: Long = 0L,
    val identityType: String?,
    val number: String?
) {
    override fun toString(): String {
        return "IdentifierEntity(identifierId=$identifierId, identityType=$identityType, number=$number)"
    }
}
