/*
 * Room row holding the card details for one billing method. It is keyed by billingMethodId, so
 * each method has at most one card row. The foreign key ties the row to a BillingMethodEntity, and
 * deleting that parent deletes this row through the cascade.
 */
package payment.database

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import io.mitavik.database.mitavik.payments.BillingMethodEntity

@Entity(
    tableName = "card_info",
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
data class CardInfoEntity (
    @PrimaryKey(autoGenerate = false)
    val billingMethodId: Int,
    val expiryMonth: Int,
    val expiryYear: Int,
    val last4Digits: String?,
    val externalSourceType: String?,
    val cardBrand: String?,
    val cardStatus: String?,
    val zipCode: String?
) {

    companion object

}
