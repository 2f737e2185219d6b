/*
 * Wraps a coordinate list typed as Any, so callers must cast each element themselves.
 */
package com.mitavik.android.client.api.dataobjects

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class GeoJson(
  val coordinates: List<Any>
)
