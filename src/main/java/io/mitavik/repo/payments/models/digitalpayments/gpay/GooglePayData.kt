/*
 * Public, unlike the internal gpay models above, and carries postal code, payment token, country
 * and card type as strings.
 */
package io.mitavik.repo.payments.models.digitalpayments.gpay

data class GooglePayData(
    val postal_code: String,
    val payment_token: String,
    val country: String,
    val card_type: String
)
