package io.mitavik.repo.payments.models

import io.mitavik.repo.payments.models.billing.BillingMethod

/**
 * error defaults to empty so a response without that field still parses to a usable object.
 */
internal data class OrderedBillingMethodsResponse(
    var orderedBillingMethods: List<BillingMethod>,
    var error: String = ""
)
