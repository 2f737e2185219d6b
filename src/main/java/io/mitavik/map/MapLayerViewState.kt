/*
 * Groups the three layer states; by default availability is hidden, and places and transit are
 * visible and off.
 */
package io.mitavik.map

data class MapLayerViewState(
    val availability: MapLayerOptionsState = MapLayerOptionsState(visible = false),
    val places: MapLayerOptionsState = MapLayerOptionsState(),
    val transit: MapLayerOptionsState = MapLayerOptionsState()
)
