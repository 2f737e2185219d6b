/*
 * Wraps the single format string used for billing address parameters.
 */
package io.mitavik.repo.payments.models.digitalpayments.gpay

internal data class GPayBillingAddressParameters(
    val format: String
)
