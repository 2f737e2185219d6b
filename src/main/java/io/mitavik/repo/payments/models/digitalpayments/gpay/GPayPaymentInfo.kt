/*
 * Wraps exactly one GPayMethodData, nested under paymentMethodData.
 */
package io.mitavik.repo.payments.models.digitalpayments.gpay

internal data class GPayPaymentInfo(
    val paymentMethodData: GPayMethodData
)
