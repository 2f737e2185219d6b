/*
 * Pairs a payment provider string with Google Pay data, which defaults to null.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models

import io.mitavik.repo.payments.models.digitalpayments.gpay.GooglePayData

data class DigitalPayPaymentInfoWT(
    val provider: String,
    val googlePayData: GooglePayData? = null
)
