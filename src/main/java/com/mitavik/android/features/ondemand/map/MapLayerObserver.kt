/*
 * Collects the map controller's layer view state, pushing each emitted value into the fragment
 * until cancelled.
 */
package com.mitavik.android.features.ondemand.map

internal class MapLayerObserver(
    private val fragment: ParkFragment
) {
    suspend fun observe() {
        fragment.mapViewModel.getMapController().getLayerViewStateFlow().collect {
            fragment.updateMapLayerViewState(it)
        }
    }
}
