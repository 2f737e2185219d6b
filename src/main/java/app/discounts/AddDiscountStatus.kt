/*
 * Holds the result type and message returned for one applied promo code.
 */
package app.discounts

import io.mitavik.features.discounts.network.shared.AddDiscountResultType

data class AddDiscountStatus(
    val promoCode: String,
    val addDiscountStatus: AddDiscountResultType,
    val message: String
)
