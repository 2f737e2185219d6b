/*
 * Immutable internal value wrapping one merchant name string.
 */
package io.mitavik.repo.payments.models.digitalpayments.gpay

internal data class GPayMerchantInfo(
    val merchantName: String
)
