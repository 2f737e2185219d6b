/*
 * Serializable single-day entry: a day number plus that day's hour-minute selections.
 */
package io.mitavik.api.shared.models.zone

import java.io.Serializable

class DurationSelectionDayHourMinutesWT : Serializable {
  var day = 0
  var hourMinuteDuration: ArrayList<DurationSelectionHourMinutes>? = null
}
