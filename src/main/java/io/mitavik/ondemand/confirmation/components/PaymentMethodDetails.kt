/*
 * Pairs a selected billing method's integer id with the billing method itself.
 */
package io.mitavik.ondemand.confirmation.components

import payment.BillingMethod2 as BillingMethod

data class PaymentMethodDetails(
    val selectedBillingMethodId: Int,
    val billingMethod: BillingMethod
)
