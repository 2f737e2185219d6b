/*
 * Serializable zone GPS point that implements Coordinate2 with BigDecimal latitude and longitude.
 * Outside code can read the coordinates but not reassign them. The other descriptive fields are
 * private.
 */
package io.mitavik.api.shared.models.zone

import app.location.Coordinate2
import java.io.Serializable
import java.math.BigDecimal

class GpsPoints : Serializable, Coordinate2 {
  private val gpsPointId = 0

  private val supplierId = 0

  private val description: String? = null

  private val street: String? = null

  private val streetNumber = 0

  private val city: String? = null

  val zoneGpsType: String? = null

  override lateinit var latitude: BigDecimal
    private set
  override lateinit var longitude: BigDecimal
    private set

  /**
   * Leaves the coordinates unset, so reading them before assignment throws
   * UninitializedPropertyAccessException.
   */
  constructor()

  /**
   * Copies the coordinates from the other GpsPoints model, wrapping each in a BigDecimal.
   */
  constructor(it: io.mitavik.api.shared.models.GpsPoints) {
    latitude = BigDecimal(it.latitude)
    longitude = BigDecimal(it.longitude)
  }
}
