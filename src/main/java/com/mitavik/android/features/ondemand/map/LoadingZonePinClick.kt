/*
 * Forwards a marker click to the fragment's loading-zone pin handler and passes its Boolean result
 * straight back.
 */
package com.mitavik.android.features.ondemand.map

import com.google.android.gms.maps.model.Marker

private class LoadingZonePinClick(
    private val fragment: ParkFragment,
) : (Marker) -> Boolean {
    override fun invoke(p0: Marker): Boolean = fragment.onLoadingZonePinClick(p0)
}
