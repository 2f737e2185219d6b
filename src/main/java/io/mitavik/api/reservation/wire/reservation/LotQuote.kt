/*
 * Quote for a lot: total cost as text plus its pricing lines.
 */
package io.mitavik.api.reservation.wire.reservation

import io.mitavik.api.shared.models.PriceLine

data class LotQuote(val totalCost: String, val pricingLines: List<PriceLine>)
