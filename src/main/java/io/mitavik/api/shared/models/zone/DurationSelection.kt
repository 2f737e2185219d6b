/*
 * Serializable duration choices for a zone, offered as whole days or as hour-minute pairs. It
 * converts them into string arrays and DayHourOptions for the duration picker.
 */
package io.mitavik.api.shared.models.zone

import io.mitavik.durationpicker.model.DayHourOptions
import io.mitavik.durationpicker.model.HourMinuteOptions
import java.io.Serializable

class DurationSelection : Serializable {
  val dayDurationSelections: Array<Int>? = null
  val hasDaySelections = false
  val hasHourMinuteSelections = false
  val hourMinuteDurationSelections: Array<DurationSelectionHourMinutes>? = null

  /**
   * A null or empty array gives null. For example, [1,2] gives ["1","2"].
   */
  fun generateDayDurationOptions(): Array<String>? {
    return if (dayDurationSelections.isNullOrEmpty()) null
    else dayDurationSelections.map { it.toString() }.toTypedArray()
  }

  /**
   * Puts every hour entry under one day labelled "0". For example, hour 1 with minutes [15] gives
   * [("0", [("1", ["15"])])]. It is null when the hour list is null or empty.
   */
  fun generateDaysHoursMinutesOptions(): Array<DayHourOptions>? {
    val hourMinuteOption = hourMinuteDurationSelections?.map {
      val hour = it.hour.toString()
      val minutes = it.minutes?.map { "$it" }?.toTypedArray() ?: arrayOf()
      HourMinuteOptions(hour, minutes)
    }?.toTypedArray()
    return if (hourMinuteOption.isNullOrEmpty()) null
    else arrayOf(DayHourOptions("0", hourMinuteOption))
  }
}
