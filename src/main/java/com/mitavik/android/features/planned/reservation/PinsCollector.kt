/*
 * Passes each PinsUpdate emitted by a flow to the fragment's renderPins, without changing
 * dispatcher, so it runs in the collector's coroutine context.
 */
package com.mitavik.android.features.planned.reservation

import com.mitavik.android.features.planned.reservation.repo.usecase.PinsUpdate
import kotlinx.coroutines.flow.FlowCollector

internal class PinsCollector(
    private val fragment: ReserveFragment
) : FlowCollector<PinsUpdate> {
    override suspend fun emit(value: PinsUpdate) = collectPins(value)

    private suspend fun collectPins(pins: PinsUpdate) {
        fragment.renderPins(pins)
    }
}
