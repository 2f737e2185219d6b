/*
 * Holds the billing methods in server order and an error text that defaults to empty.
 */
package io.mitavik.repo.payments.models

import io.mitavik.repo.payments.models.billing.BillingMethod

data class OrderedBillingMethodsResponse(
    var orderedBillingMethods: MutableList<BillingMethod>,
    var error: String = ""
)
