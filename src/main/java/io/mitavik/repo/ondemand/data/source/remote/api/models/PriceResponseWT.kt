/*
 * Holds a price response: the price detail, a currency code defaulting to USD, line items and a
 * stop time.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models

data class PriceResponseWT(
    val price: PriceDetailWT,
    var currency: String? = "USD",
    val policyLineItems: List<PolicyLineItemWT>? = emptyList(),
    val parkingStopTimeLocal: String? = null,
)
