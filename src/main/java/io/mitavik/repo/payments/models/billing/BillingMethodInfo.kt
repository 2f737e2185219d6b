/*
 * Holds one billing method: its id, type string, sort positions, preferred flag, and untyped
 * credit card, PayPal and wallet payloads.
 */
package io.mitavik.repo.payments.models.billing

data class BillingMethodInfo(val billingMethodId: Int,
                             val billingType: String,
                             val creditCard: Any,
                             val effectiveOrder: Int,
                             val payPal: Any,
                             val preferred: Boolean,
                             val sortOrder: Int,
                             val wallet: Any) {
}
