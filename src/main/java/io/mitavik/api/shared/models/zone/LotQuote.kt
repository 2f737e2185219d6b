/*
 * Serializable lot quote built from the reservation wire LotQuote. Only the total cost and pricing
 * lines are taken from it. Every other field keeps its declared default in this constructor.
 */
package io.mitavik.api.shared.models.zone

import io.mitavik.api.shared.models.PriceLine
import java.io.Serializable

class LotQuote(lotQuote: io.mitavik.api.reservation.wire.reservation.LotQuote) : Serializable {

  private val currency: String? = null

  private val start: String? = null

  private val stop: String? = null

  /**
   * Initializers and init blocks run in declaration order. pricingLines is first set to null
   * below, then overwritten by the init block.
   */
  var totalCost: String = lotQuote.totalCost

  var pricingLines: List<PriceLine>? = null

  val productId = 0

  private val hasEnoughSchedules = false

  var hasInventory = false
    private set

  var available = false
    private set

  private val productStatus: String? = null

  private val earlyBird = false

  private val earlyBirdConditions: String? = null

  init {
    pricingLines = lotQuote.pricingLines
  }
}
