/*
 * Request body carrying the promo code to add to a zone.
 */
package io.mitavik.features.discounts.network.api.models

data class AddPromoCodeRequestWT(
    val promoCode: String
)
