/*
 * Forwards a map marker click to the fragment's list-group handler and returns its result.
 */
package com.mitavik.android.features.ondemand.map

import com.google.android.gms.maps.model.Marker

private class ListGroupClick(
    private val fragment: ParkFragment,
) : (Marker) -> Boolean {
    override fun invoke(p0: Marker): Boolean = fragment.listGroupOnClick(p0)
}
