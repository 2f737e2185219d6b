/*
 * Wraps a single BillingMethodInfo in one immutable data class.
 */
package io.mitavik.repo.payments.models.billing

data class BillingMethodResponse(val billingMethodInfo: BillingMethodInfo)
