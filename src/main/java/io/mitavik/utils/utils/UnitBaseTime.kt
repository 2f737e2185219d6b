/*
 * Represents a duration as a chain of unit and count pairs, largest unit first, with each
 * remainder holding what is left in smaller units. fromMinutes builds the chain by recursion.
 * equals and hashCode walk the whole chain, so two values are equal only when every node's unit
 * and count match.
 */
package io.mitavik.utils.utils

import java.util.concurrent.TimeUnit

class UnitBaseTime(
  val unit: TimeUnit,
  val baseTime: Int,
  val remainder: UnitBaseTime? = null
) {

  companion object {

    // Splits a number of minutes into days, hours and minutes, largest unit first.
    fun fromMinutes(min: Int): UnitBaseTime = min.toLong().let {
      when {
        // For 1500 minutes: 1500 >= 1440 gives DAYS 1 with remainder fromMinutes(60), then HOURS 1
        // with remainder MINUTES 0. Every chain therefore ends in a MINUTES node, even a zero one,
        // and negative input lands in the MINUTES branch.
        it >= TimeUnit.DAYS.toMinutes(1) ->
          UnitBaseTime(
            unit = TimeUnit.DAYS,
            baseTime = (it / TimeUnit.DAYS.toMinutes(1)).toInt(),
            remainder = fromMinutes((it % TimeUnit.DAYS.toMinutes(1)).toInt())
          )

        it >= TimeUnit.HOURS.toMinutes(1) ->
          UnitBaseTime(
            unit = TimeUnit.HOURS,
            baseTime = (it / TimeUnit.HOURS.toMinutes(1)).toInt(),
            remainder = fromMinutes((it % TimeUnit.HOURS.toMinutes(1)).toInt())
          )

        else ->
          UnitBaseTime(
            unit = TimeUnit.MINUTES,
            baseTime = min,
            remainder = null
          )
      }
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UnitBaseTime) return false

    if (unit != other.unit) return false
    if (baseTime != other.baseTime) return false
    if (remainder != other.remainder) return false

    return true
  }

  override fun hashCode(): Int {
    var result = unit.hashCode()
    result = 31 * result + baseTime
    result = 31 * result + (remainder?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "UnitBaseTime(unit=$unit, baseTime=$baseTime, remainder=$remainder)"
  }


}
