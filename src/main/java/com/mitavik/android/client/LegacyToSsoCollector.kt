/*
 * Collects a flow of legacy account loading results and hands each one to applyLegacyAuthResult on
 * the main dispatcher.
 */
package com.mitavik.android.client

import account.LegacyAccount
import app.callbacks.SimpleCallback
import io.mitavik.utils.loading.LoadingResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class LegacyToSsoCollector(
    private val callback: SimpleCallback,
    private val model: ParkViewModel,
) : FlowCollector<LoadingResult<LegacyAccount>> {
    private suspend fun handleAuthResult(loadingResult: LoadingResult<LegacyAccount>) {
        // Switching to Main makes callback calls and model writes happen on the main thread.
        withContext(Dispatchers.Main) {
            applyLegacyAuthResult(loadingResult, callback, model)
        }
    }

    /**
     * emit suspends until each result has been handled, so results are applied in flow order.
     */
    override suspend fun emit(value: LoadingResult<LegacyAccount>) {
        handleAuthResult(value)
    }
}
