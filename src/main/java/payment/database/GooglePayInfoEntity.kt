/*
 * Room row that only marks a billing method as Google Pay. It holds nothing but the
 * billingMethodId it shares with its parent BillingMethodEntity, and deleting that parent deletes
 * this row.
 */
package payment.database

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import io.mitavik.database.mitavik.payments.BillingMethodEntity

@Entity(
    tableName = "googlepay_info",
    foreignKeys = [
        ForeignKey(
            entity = BillingMethodEntity::class,
            parentColumns = ["billingMethodId"],
            childColumns = ["billingMethodId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("billingMethodId")]
)
data class GooglePayInfoEntity (
    @PrimaryKey(autoGenerate = false)
    val billingMethodId: Int,
) {

    companion object

}
