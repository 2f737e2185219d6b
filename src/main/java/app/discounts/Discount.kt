/*
 * Describes one promo code, with its end date kept as text.
 */
package app.discounts

data class Discount(
    val promoCode: String,
    val promoTitle: String,
    val endDate: String,
    val usageCount: Int,
    val description: String
)
