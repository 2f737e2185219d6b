/*
 * Room row with the PayPal account name and creation time for one billing method, keyed by
 * billingMethodId. createdUtc is stored as the text it is given, and the row goes away when its
 * parent BillingMethodEntity is deleted.
 */
package payment.database

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import io.mitavik.database.mitavik.payments.BillingMethodEntity

@Entity(
    tableName = "paypal_info",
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
data class PaypalInfoEntity (
    @PrimaryKey(autoGenerate = false)
    val billingMethodId: Int,
    val createdUtc: String?,
    val name: String?
) {

    companion object

}
