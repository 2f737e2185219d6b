/*
 * Forwards each ReservationAction from a flow to the fragment's effect handler, switching to the
 * main dispatcher first so the fragment is touched on the UI thread.
 */
package com.mitavik.android.features.planned.reservation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class EffectDispatcher(
    private val fragment: ReserveFragment
) : FlowCollector<ReservationAction> {

    override suspend fun emit(value: ReservationAction) {
        dispatchEffect(value)
    }

    private suspend fun dispatchEffect(viewEffect: ReservationAction) {
        withContext(Dispatchers.Main) {
            fragment.effect(viewEffect)
        }
    }
}
