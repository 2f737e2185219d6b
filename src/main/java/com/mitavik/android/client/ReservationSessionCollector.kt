/*
 * Collects reservation session-creation results from a flow and forwards each value, error or
 * exception to the reservation callback, ignoring loading states.
 */
package com.mitavik.android.client

import com.mitavik.android.client.api.repo.MitaVikRepo
import com.mitavik.ondemand.legacy.api.CreateSessionResponse
import io.mitavik.utils.loading.LoadingResult
import kotlinx.coroutines.flow.FlowCollector

internal class ReservationSessionCollector(
    private val callback: MitaVikRepo.Companion.ReservationCreateSessionCallback
) : FlowCollector<LoadingResult<CreateSessionResponse>> {
    override suspend fun emit(value: LoadingResult<CreateSessionResponse>) {
        handleSessionResult(value)
    }

    private suspend fun handleSessionResult(result: LoadingResult<CreateSessionResponse>) {
        // The checks are independent ifs rather than a when, so a result holding both a value and
        // an error would trigger both onSuccess and onError.
        if (result.hasValue()) {
            callback.onSuccess(result.getValue())
        }
        if (result.hasError()) {
            // Errors and exceptions both end in onError, so the callback receives only a message
            // and cannot tell them apart.
            callback.onError(result.getError().message)
        }
        // An exception with a null message is reported using its string form.
        if (result.hasException()) {
            val exception = result.getException()
            callback.onError(exception.message ?: exception.toString())
        }
        if (result.hasLoading()) {
            // Loading state - no action needed
        }
    }
}
