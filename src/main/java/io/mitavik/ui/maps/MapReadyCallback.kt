package io.mitavik.ui.maps

import S2.c_2
import S2.d_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Bridges the map-ready callback to a coroutine. Resuming a continuation a second time throws, so
 * this must fire only once.
 */
internal class MapReadyCallback(
    private val continuation: Continuation<c_2>
) : d_2 {

    override fun onMapReady(googleMap: c_2) {
        continuation.resume(googleMap)
    }
}
