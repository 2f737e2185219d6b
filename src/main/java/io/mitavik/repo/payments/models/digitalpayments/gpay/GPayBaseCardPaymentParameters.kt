/*
 * Lists the accepted auth methods and card networks, and states whether a billing address is
 * required and which format its parameters use.
 */
package io.mitavik.repo.payments.models.digitalpayments.gpay

internal data class GPayBaseCardPaymentParameters(
    val allowedAuthMethods: List<String>,
    val allowedCardNetworks: List<String>,
    val billingAddressRequired: Boolean,
    val billingAddressParameters: GPayBillingAddressParameters
)
