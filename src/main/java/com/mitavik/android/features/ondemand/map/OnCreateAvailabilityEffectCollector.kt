/*
 * Forwards every availability view effect from the view model's flow to the fragment's effect
 * drawing. The flow's collector is suspended until each draw finishes.
 */
package com.mitavik.android.features.ondemand.map

import io.mitavik.map.MapEvent
import kotlinx.coroutines.flow.FlowCollector

internal class OnCreateAvailabilityEffectCollector(
    private val fragment: ParkFragment,
) : FlowCollector<MapEvent> {
    override suspend fun emit(value: MapEvent) = onAvailabilityEffect(value)

    private suspend fun onAvailabilityEffect(value: MapEvent) {
        fragment.drawAvailabilityViewEffect(value)
    }
}
