/*
 * Response to adding a promo code; the returned promoCode is nullable.
 */
package io.mitavik.features.discounts.network.api.models

data class AddPromoCodeResponseWT(
    val promoCode: String?,
    val addPromoErrors: AddPromoErrorsWT
)
