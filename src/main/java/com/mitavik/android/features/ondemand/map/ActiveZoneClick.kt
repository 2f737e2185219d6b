/*
 * Adapts a map marker click into the fragment's active-zone handler and returns its Boolean result
 * unchanged.
 */
package com.mitavik.android.features.ondemand.map

import com.google.android.gms.maps.model.Marker

private class ActiveZoneClick(
    private val fragment: ParkFragment,
) : (Marker) -> Boolean {
    override fun invoke(p0: Marker): Boolean = fragment.activeZoneOnClick(p0)
}
