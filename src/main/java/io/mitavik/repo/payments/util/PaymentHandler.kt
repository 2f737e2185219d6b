/*
 * Two-step payment contract: startPayment launches the payment flow, and handleActivityResult then
 * turns the returned result code and intent into an APIResult.
 */
package io.mitavik.repo.payments.util

import android.content.Intent

import io.mitavik.api.utils.APIResult
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo

interface PaymentHandler {
    fun startPayment(cost: String?, currencyCode: String?, acceptedPaymentTypes: Set<String>)
    fun handleActivityResult(resultCode: Int, intent: Intent?): APIResult<DigitalPayPaymentInfo>
}
