/*
 * Refreshes the user's token and emits an outcome to a LiveData scope, updating the model's
 * refresh attempted flag and the refresh throttler's last fetch time.
 */
package com.mitavik.android.client

import androidx.lifecycle.LiveDataScope
import io.mitavik.api.shared.repo.Repo
import io.mitavik.repo.user.shared.delegates.ThreadSafeTokenTimeRefreshThrottler

internal suspend fun refreshTokenForLiveData(
    model: ParkViewModel,
    scope: LiveDataScope<RefreshedTokenResult>,
) {
    val result = model.userRepo.refreshToken()
    val error = result.error
    if (error != null) {
        // An unauthorized error or error code PM-400 forces a logout; any other error is reported
        // as a plain failure.
        if (error == Repo.UnAuthorizedUserError ||
            error.code == "PM-400"
        ) {
            // The fetch time is recorded on forced logout and on success, but not on other
            // failures.
            ThreadSafeTokenTimeRefreshThrottler.updateLastFetchTime()
            model.refreshAttempted = true
            scope.emit(RefreshedTokenResult.FORCE_LOGOUT)
        } else {
            scope.emit(RefreshedTokenResult.FAILED)
            model.refreshAttempted = false
        }
    }
    // Checked separately from the error branch; a result with neither set emits nothing.
    if (result.success != null) {
        ThreadSafeTokenTimeRefreshThrottler.updateLastFetchTime()
        scope.emit(RefreshedTokenResult.SUCCESSFUL)
        model.refreshAttempted = false
    }
}
