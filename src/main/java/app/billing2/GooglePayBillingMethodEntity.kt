/*
 * Holds a Google Pay billing method and converts it into a shared billing-method row plus a detail
 * row. The detail row carries only billingMethodId, so every descriptive field lives in the shared
 * row.
 */
package app.billing2

import app.billing.BillingMethod
import payment.database.GooglePayInfoEntity

data class GooglePayBillingMethodEntity(
    override val billingMethodId: Int,
    val billingType: String,
    val effectiveOrder: Int,
    val sortOrder: Int,
    val isPreferred: Boolean,
    val description: String,
    val subBillingType: String
) : BillingMethod {

    /**
     * The two rows are linked only through the same billingMethodId. GooglePayInfoEntity receives
     * no other value.
     */
    fun toEntities(): Pair<io.mitavik.database.mitavik.payments.BillingMethodEntity, GooglePayInfoEntity> {
        return Pair(
            io.mitavik.database.mitavik.payments.BillingMethodEntity(
                billingMethodId,
                billingType,
                effectiveOrder,
                sortOrder,
                isPreferred,
                description,
                subBillingType
            ),
            GooglePayInfoEntity(
                billingMethodId
            )
        )
    }

    companion object
}
