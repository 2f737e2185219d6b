/*
 * Forwards each ReservationAction emitted by a flow straight to the fragment's effect handler, in
 * the collecting coroutine's context.
 */
package com.mitavik.android.features.planned.reservation

import kotlinx.coroutines.flow.FlowCollector

internal class EffectCollector(
    private val fragment: ReserveFragment
) : FlowCollector<ReservationAction> {
    override suspend fun emit(value: ReservationAction) = collectEffect(value)

    private suspend fun collectEffect(
        value: ReservationAction
    ) {
        fragment.effect(value)
    }
}
