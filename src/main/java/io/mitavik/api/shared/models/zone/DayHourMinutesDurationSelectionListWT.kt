/*
 * Converts a deserialized list of per-day duration selections into DayHourOptions arrays for the
 * duration picker.
 */
package io.mitavik.api.shared.models.zone

import io.mitavik.durationpicker.model.DayHourOptions
import io.mitavik.durationpicker.model.HourMinuteOptions
import java.io.Serializable

class DayHourMinutesDurationSelectionListWT : Serializable {
  private val dayHourMinuteDurationSelections: Array<DurationSelectionDayHourMinutesWT>? = null

  /**
   * Each day becomes DayHourOptions(day as text, its hours as HourMinuteOptions). For example, day
   * 1 with hour 2 and minutes [0,30] gives ("1", [("2", ["0","30"])]). A null list returns null, a
   * day without hours gets null options, and an hour without minutes gets an empty array.
   */
  fun generateDayHoursMinOptions(): Array<DayHourOptions>? {
    if (dayHourMinuteDurationSelections != null) {
      return dayHourMinuteDurationSelections.map {
        val hourMinuteOption = it.hourMinuteDuration?.map {
          val hour = it.hour.toString()
          val minutes = it.minutes?.map { "$it" }?.toTypedArray() ?: arrayOf()
          HourMinuteOptions(hour, minutes)
        }?.toTypedArray()
        DayHourOptions(it.day.toString(), hourMinuteOption)
      }.toTypedArray()
    }
    return null
  }
}
