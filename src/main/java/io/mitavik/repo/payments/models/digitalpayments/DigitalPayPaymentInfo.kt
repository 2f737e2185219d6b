/*
 * Holds a payment provider name together with optional Google Pay data, which defaults to null.
 */
package io.mitavik.repo.payments.models.digitalpayments

import io.mitavik.repo.payments.models.digitalpayments.gpay.GooglePayData

data class DigitalPayPaymentInfo(
    val provider: String,
    val googlePayData: GooglePayData? = null,
)
