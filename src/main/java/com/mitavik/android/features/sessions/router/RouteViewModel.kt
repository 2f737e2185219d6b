package com.mitavik.android.features.sessions.router

import androidx.lifecycle.ViewModel
import com.mitavik.android.client.api.repo.MitaVikRepo
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.utils.loading.Error
import io.mitavik.utils.loading.LoadingResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * This ViewModel is responsible for providing the extension info
 * for the given session id.
 *
 * @param mitaVikRepository Initialised [MitaVikRepo] instance
 */
class RouteViewModel(
    private val mitaVikRepository: MitaVikRepo
) : ViewModel() {

    /**
     * This function is responsible for calling the extension info api and emitting the result
     * if the result is success, otherwise it will emit error.
     *
     * @param sessionId The session id for which the extension info is needed.
     *
     * @return An emission of [LoadingResult] of [ActionInfo]
     */
    suspend fun getSession(sessionId: Int): Flow<LoadingResult<ActionInfo>> = flow {
        // The flow makes one request per collection and emits exactly one result.
        val result = mitaVikRepository.getExtensionInfoForParkingSessionWithPaymentDetails(sessionId)
        result.success?.let {
            emit(LoadingResult.fromValue(it))
        } ?: emit(LoadingResult.fromError(Error("", "")))
    }
}
