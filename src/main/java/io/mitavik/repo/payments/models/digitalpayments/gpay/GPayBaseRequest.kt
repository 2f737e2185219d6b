/*
 * Top-level request carrying major and minor API version numbers; payment methods, transaction
 * info and merchant info are nullable vars that can be set after construction.
 */
package io.mitavik.repo.payments.models.digitalpayments.gpay

internal data class GPayBaseRequest(
    val apiVersion: Int,
    val apiVersionMinor: Int,
    var allowedPaymentMethods: List<GPayBaseCardPaymentMethod>? = null,
    var transactionInfo: GPayTransactionInfo? = null,
    var merchantInfo: GPayMerchantInfo? = null
)
