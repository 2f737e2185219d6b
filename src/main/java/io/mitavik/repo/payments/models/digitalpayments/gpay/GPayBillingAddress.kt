/*
 * Billing address limited to country code, postal code and name.
 */
package io.mitavik.repo.payments.models.digitalpayments.gpay

internal data class GPayBillingAddress(
    val countryCode: String,
    val postalCode: String,
    val name: String
)
