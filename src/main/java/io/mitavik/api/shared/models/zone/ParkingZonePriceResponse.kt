/*
 * Serializable price result for parking in a zone. The local and UTC start and stop times and the
 * price detail are readable but have private setters. Currency, culture, time zone, promo error
 * and allowed-parking data stay private.
 */
package io.mitavik.api.shared.models.zone

import io.mitavik.api.shared.models.PriceDetail
import java.io.Serializable

class ParkingZonePriceResponse : Serializable {

  /**
   * Times are kept as strings, in both local and UTC form.
   */
  var parkingStartTimeLocal: String? = null
    private set

  var parkingStopTimeLocal: String? = null
    private set

  var parkingStartTimeUtc: String? = null
    private set

  var parkingStopTimeUtc: String? = null
    private set

  var price: PriceDetail? = null
    private set

  /**
   * None of these private fields has an accessor within this class.
   */
  private val currency: String? = null

  private val currencySymbol: String? = null

  private val isParkingAllowed = false

  private val maxParkingTime: ParkingTimeInfo? = null

  private val hasPromoErrors = false

  private val hasAddPromoErrors = false

  private val cultureCode: String? = null

  private val timeZoneStandardName: String? = null

  private val selectedPromoErrors: String? = null

  private val addPromoErrors: AddPromoErrors? = null

  private val parkingNotAllowedReason: String? = null
}
