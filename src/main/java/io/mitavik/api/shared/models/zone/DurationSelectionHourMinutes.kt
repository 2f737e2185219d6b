/*
 * Serializable hour value together with the minute values allowed for that hour.
 */
package io.mitavik.api.shared.models.zone

import java.io.Serializable

class DurationSelectionHourMinutes : Serializable {
  var hour = 0
  var minutes: ArrayList<Int>? = null
}
