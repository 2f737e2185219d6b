package com.mitavik.android.client

import app.callbacks.ParkingSessionCallback
import com.mitavik.ondemand.legacy.api.ParkingSessionResponse
import io.mitavik.api.shared.repo.Repo
import io.mitavik.utils.loading.LoadingResult

internal fun handleActiveSessionsResult(
    it: LoadingResult<ParkingSessionResponse>,
    listener: ParkingSessionCallback
) {
    // Not-found, bad-request and unauthorized errors are reported as an empty response
    when {
        it.hasValue() -> {
            listener.onParkingSessionSuccess(it.value)
        }
        it.hasError() && it.error.code == "PHXX-404" -> {
            listener.onParkingSessionSuccess(ParkingSessionResponse())
        }
        it.hasError() && it.error.code == "PHXX-400" -> {
            listener.onParkingSessionSuccess(ParkingSessionResponse())
        }
        it.hasError() && it.error.code == Repo.unAuthorizedUserError.code -> {
            listener.onParkingSessionSuccess(ParkingSessionResponse())
        }
        // Any other error code is reported with its own message.
        it.hasError() -> {
            listener.onParkingSessionError(it.error.message)
        }
        else -> {
            // A loading state, or a result with neither value nor error, falls back to the default
            // API error message.
            listener.onParkingSessionError(Repo.defaultAPIError.message)
        }
    }
}
