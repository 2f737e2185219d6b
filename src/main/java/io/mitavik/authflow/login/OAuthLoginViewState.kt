/*
 * Immutable snapshot of login loading, field validity and any error.
 */
package io.mitavik.authflow.login

import io.mitavik.utils.loading.Error

data class OAuthLoginViewState(
    val isLoading: Boolean,
    val isEmailValid: Boolean,
    val isPasswordValid: Boolean,
    val error: Error?
)
