/*
 * Immutable state for the screen that adds promo codes to a zone. initialState starts with no
 * codes and no add result, and with loading already on for the first fetch.
 */
package io.mitavik.features.discounts.screens.addzonepromo

import app.discounts.AddDiscountStatus
import app.discounts.Discount

data class AddPromoCodeState(
    val internalZoneCode: String,
    val promoCodes: List<Discount>,
    val addedDiscountStatus: AddDiscountStatus? = null,
    val isLoading: Boolean,
) {
    companion object {
        fun initialState(internalZoneCode: String): AddPromoCodeState =
            AddPromoCodeState(
                internalZoneCode = internalZoneCode,
                promoCodes = emptyList(),
                isLoading = true
            )
    }
}
