package com.mitavik.android.features.planned.reservation

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Waits briefly, then passes each non-null location on to the view model.
 */
class ReserveViewModelLocationCollector(
    private val model: ReserveViewModel,
) : FlowCollector<LatLng?> {
    override suspend fun emit(value: LatLng?) {
        // Null locations are dropped before the delay, so they never reach the view model.
        if (value == null) return
        // Each location waits 50 ms, which also holds back collection of the next one.
        delay(50L)
        model.openSendLocationUpdate(value)
    }
}
