/*
 * Extension request carrying the parking session, applied discount codes and an optional duration
 * choice; it is Serializable, and its equality and hashing use only these three properties.
 */
package com.mitavik.ondemand.legacy.confirmation

import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.utils.DurationOptionsSelection
import java.io.Serializable
import java.util.ArrayList

class ParkingExtensionRequest(
  var parkingSession: ActionInfo = ActionInfo(),
  var appliedDiscounts: ArrayList<String> = arrayListOf(),
  var durationOptionSelection: DurationOptionsSelection? = null,
) : NewParkingActiveRequest(), Serializable {

  /**
   * Any state inherited from NewParkingActiveRequest is ignored, so requests differing only there
   * compare equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ParkingExtensionRequest) return false

    if (parkingSession != other.parkingSession) return false
    if (appliedDiscounts != other.appliedDiscounts) return false
    if (durationOptionSelection != other.durationOptionSelection) return false

    return true
  }

  /**
   * Folds the hashes with multiplier 31, with a null selection counting as 0; for hashes 1, 2 and
   * null: (1*31+2)*31+0 = 1023.
   */
  override fun hashCode(): Int {
    var result = parkingSession.hashCode()
    result = 31 * result + appliedDiscounts.hashCode()
    result = 31 * result + (durationOptionSelection?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "ParkingExtensionRequest(parkingSession=$parkingSession, appliedDiscounts=$appliedDiscounts, durationOptionSelection=$durationOptionSelection)"
  }
}
