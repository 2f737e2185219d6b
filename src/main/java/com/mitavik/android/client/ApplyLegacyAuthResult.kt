/*
 * Turns the result of a legacy account load into a success or error on a SimpleCallback, and on
 * success clears the model's stored token and records the account email for analytics.
 */
package com.mitavik.android.client

import account.LegacyAccount
import app.analytics.AnalyticsHub
import app.callbacks.SimpleCallback
import io.mitavik.database.mitavik.user.models.AccountType
import io.mitavik.utils.loading.LoadingResult

internal fun applyLegacyAuthResult(
    loadingResult: LoadingResult<LegacyAccount>,
    callback: SimpleCallback,
    model: ParkViewModel,
) {
    // Branch order matters: the UNAUTH check must come before the general hasValue branch, or an
    // unauthorized account would be reported as success.
    when {
        loadingResult.hasValue() && loadingResult.getValue().accountType == AccountType.UNAUTH -> {
            callback.onError("Account unauthorized")
        }
        loadingResult.hasValue() -> {
            // Clears the model's network config token field before success is reported.
            model.networkConfig.pmAuthToken = ""
            loadingResult.getValue().let { account ->
                account.email?.let {
                    AnalyticsHub.setUserEmail(account.userId.toString(), it)
                }
            }
            callback.onSuccess()
        }
        loadingResult.hasError() -> {
            callback.onError(
                loadingResult.getError().message,
            )
        }
        loadingResult.hasException() -> {
            callback.onError(
                loadingResult.getException().message.toString(),
            )
        }
        // A result that is still loading matches no branch, so no callback fires until a later
        // result arrives.
        !loadingResult.hasLoading() -> {
            callback.onError("Unable to refresh token")
        }
    }
}
