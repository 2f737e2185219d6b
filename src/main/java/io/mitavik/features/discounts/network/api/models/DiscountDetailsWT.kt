/*
 * Wire fields for a discount's value, unit and fee type, all strings.
 */
package io.mitavik.features.discounts.network.api.models

data class DiscountDetailsWT(
    val discountUnit: String,
    val discountValue: String,
    val feeType: String
)
