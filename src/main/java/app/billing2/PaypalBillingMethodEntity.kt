/*
 * Holds a PayPal billing method and splits it into a shared billing-method row and a PayPal-detail
 * row, joined by billingMethodId. The nullable createdUtc and name pass through unchanged, so a
 * missing value stays null in the detail row.
 */
package app.billing2

import app.billing.BillingMethod
import payment.database.PaypalInfoEntity

data class PaypalBillingMethodEntity(
    override val billingMethodId: Int,
    val billingType: String,
    val effectiveOrder: Int,
    val sortOrder: Int,
    val isPreferred: Boolean,
    val description: String,
    val subBillingType: String,
    val createdUtc: String?,
    val name: String?
) : BillingMethod {

    /**
     * Arguments are positional, so they must stay aligned with each row constructor's parameter
     * order.
     */
    fun toEntities(): Pair<io.mitavik.database.mitavik.payments.BillingMethodEntity, PaypalInfoEntity> {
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
            PaypalInfoEntity(
                billingMethodId,
                createdUtc,
                name
            )
        )
    }

    companion object
}
