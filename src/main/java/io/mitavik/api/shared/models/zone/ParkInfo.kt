/*
 * Serializable parking rules for a zone. They cover the maximum time, duration choices, accepted
 * payments, promotions, time blocks, access codes, and whether parking is allowed and why not.
 */
package io.mitavik.api.shared.models.zone

import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import java.io.Serializable

class ParkInfo : Serializable {

  /**
   * The maximum time, duration choices, isStartDuration and maxStopTimeLocal are publicly
   * writable. The other exposed properties have private setters.
   */
  var maxParkingTime: ParkingTimeInfo? = null

  var durationSelections: DurationSelection? = null

  var paymentOptions: PaymentOptionsResponse? = null
    private set

  var promotion: ArrayList<PromotionCode>? = null
    private set

  var isCanMoveStopTime = false
    private set

  private val hasDurationSelections = false

  var isStartDuration = false

  private val startTimeLocal: String? = null

  var maxStopTimeLocal: String? = null

  private val isPayBySpace = false

  var isGroupParkingZone = false
    private set

  var isParkingAllowed = false
    private set

  /**
   * Holds the reason text that goes with isParkingAllowed.
   */
  var parkingNotAllowedReason: String? = null
    private set

  private val hasValidations: Boolean? = null

  private val isRequireSpaceValidation = false

  /**
   * See [ACCESS_CODE_OPTION_NOT_ACCEPTED]
   */
  private val accessCodeOption: String? = null

  /**
   * The string values that accessCodeOption is compared against.
   */
  companion object {
    const val ACCESS_CODE_OPTION_NOT_ACCEPTED = "NotAccepted"
    const val ACCESS_CODE_OPTION_OPTIONAL = "Optional"
    const val ACCESS_CODE_OPTION_REQUIRED = "Required"
  }


  /**
   * Readable outside the class, but only assignable within it.
   */
  var timeBlocks: ArrayList<TimeBlock>? = null
    private set

}
