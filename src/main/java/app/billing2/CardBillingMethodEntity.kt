/*
 * Holds one card billing method as a flat record and splits it into two storage rows: a shared
 * billing-method row and a card-detail row. Both rows carry the same billingMethodId, which links
 * them.
 */
package app.billing2

import app.billing.BillingMethod
import payment.database.CardInfoEntity

data class CardBillingMethodEntity(
    override val billingMethodId: Int,
    val billingType: String,
    val effectiveOrder: Int,
    val sortOrder: Int,
    val isPreferred: Boolean,
    val description: String,
    val subBillingType: String,
    val expiryMonth: Int,
    val expiryYear: Int,
    val last4Digits: String?,
    val externalSourceType: String?,
    val cardBrand: String?,
    val cardStatus: String?,
    val zipCode: String?
) : BillingMethod {

    /**
     * Builds both rows fresh on each call. The first seven fields fill the shared row and the id
     * plus the card fields fill CardInfoEntity. All arguments are positional, so their order must
     * match each row constructor's parameter order.
     */
    fun toEntities(): Pair<io.mitavik.database.mitavik.payments.BillingMethodEntity, CardInfoEntity> {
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
            CardInfoEntity(
                billingMethodId,
                expiryMonth,
                expiryYear,
                last4Digits,
                externalSourceType,
                cardBrand,
                cardStatus,
                zipCode
            )
        )
    }

    companion object
}
