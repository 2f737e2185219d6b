/*
 * Card information holding the network, a card details string and the billing address.
 */
package io.mitavik.repo.payments.models.digitalpayments.gpay

internal data class GPayCardInfo(
    val cardNetwork: String,
    val cardDetails: String,
    val billingAddress: GPayBillingAddress,
)
