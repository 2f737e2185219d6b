/*
 * Holds the total price as a String, together with its status and currency code strings.
 */
package io.mitavik.repo.payments.models.digitalpayments.gpay

internal data class GPayTransactionInfo(
    val totalPrice: String,
    val totalPriceStatus: String,
    val currencyCode: String
)
