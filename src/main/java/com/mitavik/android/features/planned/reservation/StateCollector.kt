/*
 * Hands each ReserveViewState from a flow to the fragment's render method on the main dispatcher,
 * and emission suspends until rendering finishes.
 */
package com.mitavik.android.features.planned.reservation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class StateCollector(private val fragment: ReserveFragment) :
    FlowCollector<ReserveViewState> {
    override suspend fun emit(value: ReserveViewState) = collectState(value)

    private suspend fun collectState(viewState: ReserveViewState) {
        withContext(Dispatchers.Main) {
            fragment.render(viewState)
        }
    }
}
