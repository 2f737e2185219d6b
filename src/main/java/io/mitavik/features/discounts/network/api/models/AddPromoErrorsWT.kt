/*
 * Error type and message returned with an add-promo-code response.
 */
package io.mitavik.features.discounts.network.api.models

import io.mitavik.features.discounts.network.shared.AddDiscountResultType

data class AddPromoErrorsWT(
    val message: String,
    val errorType: AddDiscountResultType
)
