/*
 * Room row with a wallet's balance, replenishment amount, billing name and address for one billing
 * method. It is keyed by billingMethodId, so each method has at most one wallet row. The cascading
 * foreign key deletes the row together with its parent BillingMethodEntity.
 */
package payment.database

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import io.mitavik.database.mitavik.payments.BillingMethodEntity

@Entity(
    tableName = "wallet_info",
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
data class WalletInfoEntity (
    @PrimaryKey(autoGenerate = false)
    val billingMethodId: Int,
    val balance: Double,
    val replenishmentAmount: Double,
    val firstname: String?,
    val lastname: String?,
    val addressLine1: String?,
    val addressLine2: String?,
    val city: String?,
    val state: String?,
    val country: String?,
    val zipcode: String?
) {

    companion object

}
