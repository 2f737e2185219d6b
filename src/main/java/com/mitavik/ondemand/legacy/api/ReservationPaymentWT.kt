/*
 * Immutable payment choice: a billing method id (default 0) plus optional digital payment info.
 */
package com.mitavik.ondemand.legacy.api

import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo

data class ReservationPaymentWT(
    val selectedBillingMethodId: Int = 0,
    val digitalPaymentInfo: DigitalPayPaymentInfo?
)
