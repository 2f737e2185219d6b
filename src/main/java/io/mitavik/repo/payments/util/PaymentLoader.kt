/*
 * Starts a Google Pay payment-data load for a price, currency and card brands, and returns its
 * Task.
 */
package io.mitavik.repo.payments.util

import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentData

interface PaymentLoader {
    fun loadPaymentData2(
        price: String,
        currencyCode: String,
        creditCardTypesAccepted: List<String>
    ) : Task<PaymentData>
}
