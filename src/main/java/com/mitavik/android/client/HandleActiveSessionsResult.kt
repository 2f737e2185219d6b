/*
 * Turns a loaded parking-session result into calls on the session callback, mapping some error
 * codes to an empty successful response.
 */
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
        // Branches are tried in order, so a value wins even if an error is also present.
        it.hasValue() -> {
            listener.onParkingSessionSuccess(it.getValue())
        }
        it.hasError() && it.getError().code == "PHXX-404" -> {
            listener.onParkingSessionSuccess(ParkingSessionResponse())
        }
        it.hasError() && it.getError().code == "PHXX-400" -> {
            listener.onParkingSessionSuccess(ParkingSessionResponse())
        }
        it.hasError() && it.getError().code == Repo.UnAuthorizedUserError.code -> {
            listener.onParkingSessionSuccess(ParkingSessionResponse())
        }
        // Reached only for error codes not matched above, so those three codes never reach
        // onParkingSessionError.
        it.hasError() -> {
            listener.onParkingSessionError(it.getError().message)
        }
        else -> {
            // Reached when the result holds neither a value nor an error; the listener then gets
            // the default API error message.
            listener.onParkingSessionError(Repo.DefaultAPIError.message)
        }
    }
}
