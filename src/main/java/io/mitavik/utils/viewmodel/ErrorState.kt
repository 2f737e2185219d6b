package io.mitavik.utils.viewmodel

import io.mitavik.utils.loading.Error

/**
 * An error as one UiState case (the account settings overview sends it when the user is not
 * signed in, and its screen shows the error's message).
 */
data class ErrorState(val error: Error): UiState()
