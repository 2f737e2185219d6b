/*
 * Collects a flow of JWT loading results, storing the access token in the app's legacy preferences
 * on success and reporting exceptions or errors to the callback.
 */
package com.mitavik.android.client

import android.app.Application
import app.callbacks.SimpleCallback
import io.mitavik.repo.user.wire.models.JWTGeneratorResponseWT
import io.mitavik.utils.extensions.getLegacyPreferences
import io.mitavik.utils.loading.LoadingResult
import kotlinx.coroutines.flow.FlowCollector

internal class JwtTokenCollector(
    private val callback: SimpleCallback,
    private val model: ParkViewModel
) : FlowCollector<LoadingResult<JWTGeneratorResponseWT>> {

    override suspend fun emit(result: LoadingResult<JWTGeneratorResponseWT>) {
        handleJwtResult(result)
    }

    private suspend fun handleJwtResult(result: LoadingResult<JWTGeneratorResponseWT>) {
        when {
            // Exceptions are checked before errors and values, so only the first matching state is
            // handled; a null exception message becomes an empty string.
            result.hasException() -> {
                callback.onError(result.getException().message.orEmpty())
            }
            result.hasError() -> {
                callback.onError(result.getError().message)
            }
            result.hasValue() -> {
                val jwtWT = result.getValue()
                val editor = model.getApplication<Application>().getLegacyPreferences().edit()
                editor.putString("UJET_AUTH", jwtWT.accessToken)
                // commit writes synchronously before onSuccess runs, so the token is already
                // stored when the callback fires; its boolean result is ignored.
                editor.commit()
                callback.onSuccess()
            }
            result.hasLoading() -> {
                // Loading state - no action needed
            }
        }
    }
}
