/*
 * Collects the map controller's style flow, applying each emitted style to the fragment until
 * cancelled.
 */
package com.mitavik.android.features.ondemand.map

internal class MapStyleObserver(
    private val fragment: ParkFragment
) {
    suspend fun observe() {
        fragment.mapViewModel.getMapController().getMapStyleFlow().collect {
            fragment.updateMapStyle(it)
        }
    }
}
