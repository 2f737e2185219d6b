/*
 * Wire cluster with coordinates and active flag; zones is null unless supplied.
 */
package io.mitavik.map.networking.models.wire.location

internal data class ClusterWT(
  val coordinates: CoordinateWT,
  val isActive: Boolean,
  val zones: List<ZoneWT>? = null
)
