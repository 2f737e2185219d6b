/*
 * Request for a bounding box given by top-left and bottom-right corners, plus app key, account
 * type and availability flag.
 */
package io.mitavik.map.networking.models.wire.location

data class LocationRequestWT(
  var topLeftLatitude: Double,
  var topLeftLongitude: Double,
  var bottomRightLatitude: Double,
  var bottomRightLongitude: Double,
  var sourceAppKey: String,
  var includeAvailability: Boolean,
  var accountType: String
)
