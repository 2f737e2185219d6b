/*
 * UI state carrying only whether loading is in progress; equality compares that flag.
 */
package io.mitavik.utils.viewmodel

data class LoadingState(val isLoading: Boolean): UiState()
