/*
 * Carries one discount record from the network layer and converts it into the app's Discount
 * model.
 */
package io.mitavik.features.discounts.network.api.models

import app.discounts.Discount

data class DiscountsWT(
    val promoCode: String,
    val promoTitle: String,
    val description: String,
    val claimTimeUtc: String,
    val startDate: String,
    val endDate: String,
    val discountType: String,
    val infoUrl: String? = null,
    val usageCount: Int,
    val discountDetails: List<DiscountDetailsWT>,
    val isValidation: Boolean,
){
    fun generateDiscount(): Discount{
        // Only five fields carry over, with endDate as the only date; the other fields are
        // dropped.
        return Discount(this.promoCode, this.promoTitle, this.endDate, this.usageCount, this.description)
    }
}
