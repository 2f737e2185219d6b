/*
 * Holds the account-creation screen state: loading flag, email validity, optional password
 * verification result and optional error.
 */
package io.mitavik.authflow.account.create

import io.mitavik.utils.loading.Error
import app.auth3.VerifiedPasswordState

data class OAuthCreateAccountViewState(
    val isLoading: Boolean,
    val isEmailValid: Boolean,
    val passwordValidationState: VerifiedPasswordState?,
    val error: Error?,
)
