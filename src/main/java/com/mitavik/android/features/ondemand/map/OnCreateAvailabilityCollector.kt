/*
 * Lets a flow deliver map events to the fragment, drawing each emitted event as an availability
 * view effect. Events are handled one at a time in the order they are emitted.
 */
package com.mitavik.android.features.ondemand.map

import io.mitavik.map.MapEvent
import kotlinx.coroutines.flow.FlowCollector

internal class OnCreateAvailabilityCollector(
    private val fragment: ParkFragment,
) : FlowCollector<MapEvent> {
    override suspend fun emit(value: MapEvent) = collectAvailability(value)

    private suspend fun collectAvailability(value: MapEvent) =
        fragment.drawAvailabilityViewEffect(value)
}
