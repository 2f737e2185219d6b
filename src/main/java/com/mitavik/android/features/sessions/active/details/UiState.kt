/*
 * Effects the takeover ViewModel sends: success, a loading flag, or an error.
 */
package com.mitavik.android.features.sessions.active.details

sealed class UiState {
    object SuccessState : UiState()

    data class Loading(val isLoading: Boolean) : UiState()

    data class Error(val error: io.mitavik.utils.loading.Error) : UiState()
}
