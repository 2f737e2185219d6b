/*
 * Forwards each map event from the collected flow to the park fragment, which draws the matching
 * availability view effect.
 */
package com.mitavik.android.features.ondemand.map

import io.mitavik.map.MapEvent
import kotlinx.coroutines.flow.FlowCollector

internal class AvailabilityCollector(
    private val fragment: ParkFragment
) : FlowCollector<MapEvent> {
    override suspend fun emit(value: MapEvent) = collectAvailability(value)

    private suspend fun collectAvailability(event: MapEvent) {
        fragment.drawAvailabilityViewEffect(event)
    }
}
