/*
 * Draws each availability view state on the fragment as the flow emits it. Because emit suspends,
 * the next state waits until drawing returns.
 */
package com.mitavik.android.features.ondemand.map

import io.mitavik.map.MapViewState
import kotlinx.coroutines.flow.FlowCollector

internal class OnCreateAvailabilityStateCollector(
    private val fragment: ParkFragment,
) : FlowCollector<MapViewState> {
    override suspend fun emit(value: MapViewState) = onAvailabilityState(value)

    private suspend fun onAvailabilityState(value: MapViewState) {
        fragment.drawAvailabilityViewState(value)
    }
}
