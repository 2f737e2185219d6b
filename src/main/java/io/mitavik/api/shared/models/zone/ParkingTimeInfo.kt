/*
 * Serializable maximum parking time. Only totalMinutes is visible outside the class; the day, hour
 * and minute parts are private.
 */
package io.mitavik.api.shared.models.zone

import java.io.Serializable

class ParkingTimeInfo : Serializable {

  private var days = 0
  private var hours = 0
  private var minutes = 0
  var totalMinutes: Int = 0

}
