/*
 * Passes a clicked cluster of map items to the fragment's onZoomGroupClick and returns that
 * handler's result unchanged.
 */
package com.mitavik.android.features.ondemand.map

import com.google.maps.android.clustering.Cluster
import io.mitavik.map.ui.zone.MapItem

private class ZoneGroupClick(
    private val fragment: ParkFragment,
) : (Cluster<MapItem>) -> Boolean {
    override fun invoke(p0: Cluster<MapItem>): Boolean = fragment.onZoomGroupClick(p0)
}
