/*
 * Pairs card payment parameters with a method type; the tokenization specification is a nullable
 * var that can be set after construction.
 */
package io.mitavik.repo.payments.models.digitalpayments.gpay

internal data class GPayBaseCardPaymentMethod(
    val parameters: GPayBaseCardPaymentParameters,
    val type: String,
    var tokenizationSpecification: GPayGatewayTokenizationSpecification? = null,
)
