package com.mitavik.android.client.api.dataobjects

import androidx.compose.runtime.internal.StabilityInferred

/**
 * AmentityRestrictionResponse is a kotlin data class used to store
 * the amenities and restrictions of a parking location.
 */
@StabilityInferred(parameters = 0)
data class AmentityRestrictionResponse(
  val amenities: List<AmenitiesJSON>,
  val geoJson: GeoJson,
  val isActive: Boolean,
  val locationID: String,
  val pinJson: PinJson,
  val pk: String,
  val restrictions: List<RestrictionsJSON>,
  val sourceAppKeys: List<String>,
  val sourceAppRestricted: Boolean,
  val supplierID: String,
  val zoneRestricted: Boolean
)
