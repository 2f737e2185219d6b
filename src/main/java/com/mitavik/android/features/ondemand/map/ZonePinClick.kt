/*
 * Routes a single clicked map item to the fragment's zone pin handler and returns its result.
 */
package com.mitavik.android.features.ondemand.map

import io.mitavik.map.ui.zone.MapItem

private class ZonePinClick(
    private val fragment: ParkFragment,
) : (MapItem) -> Boolean {
    override fun invoke(p0: MapItem): Boolean = fragment.onZonePinClick(p0)
}
