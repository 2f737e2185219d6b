/*
 * Serializable vehicle model that holds the plate, region, country, description, default flag and
 * VIN. It can render the plate as a "state:plate" key or as a styled two-line label for display.
 */
package io.mitavik.api.shared.models.vehicle

import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import io.mitavik.api.shared.models.Country
import io.mitavik.utils.extensions.isNotNullOrEmpty
import java.io.Serializable

open class Vehicle(
  /** ID of the vehicle.  */
  var vehicleId: Int = 0,

  /** The license plate.  */
  var vrn: String? = null,

  /** The state or region.  */
  var state: String? = null,

  /** The country.  */
  var country: String? = null,

  /** Vehicle's description.  */
  var description: String? = null,

  /** The default vehicle flag.  */
  var default: Boolean = false,

  /** The Vin number of the vehicle.  */
  var vin: String? = null

) : Serializable {
  @Transient
  var isError = false

  /**
   * Gives "state:vrn", for example state "ON" and vrn "AB12" give "ON:AB12". It is null when
   * either part is null.
   */
  val licensePlateInfo: String?
    get() {
      if (state != null && vrn != null) {
        return "$state:$vrn"
      }
      return null
    }

  val isDefault: Boolean
    get() {
      return default
    }

  /**
   * Styles the vehicle passed in, not this instance. Line one is the plate in bold, run through
   * defaultStringFormat with vrn as its only argument when the vehicle is the default. Line two is
   * the Country.getState result, followed by " - description" when the description is non-empty.
   */
  fun getDescription(defaultStringFormat: String, vehicle: Vehicle): SpannableString {
    val plateNumber = if (vehicle.isDefault) String.format(defaultStringFormat, vehicle.vrn) else vehicle.vrn
    val reservationVehString = SpannableStringBuilder()
    val spanLicensePlate = StyleSpan(Typeface.BOLD)
    val start = reservationVehString.length
    // A null plate shows as "N/A", so the bold span at least covers that text.
    reservationVehString.append(plateNumber ?: "N/A")
    reservationVehString.setSpan(spanLicensePlate, start, reservationVehString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    reservationVehString.append("\n" + Country.getState(vehicle.state))
    if (vehicle.description.isNotNullOrEmpty()) {
      reservationVehString.append(" - ${vehicle.description}")
    }
    val description = SpannableString(reservationVehString)
    // Adds a second bold span over the first vrn.length characters of the copied text. It is
    // skipped when vrn is null.
    vehicle.vrn?.let { description.setSpan(StyleSpan(Typeface.BOLD), 0, it.length, 0) }
    return description
  }

  enum class VehicleType {
    PRIMARY, SPACER
  }

}
