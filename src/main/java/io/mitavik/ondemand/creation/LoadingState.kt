/*
 * Three singleton states, so checks compare instances rather than data.
 */
package io.mitavik.ondemand.creation

sealed class LoadingState {
    object Idle : LoadingState()
    object Loading : LoadingState()
    object Confirmation : LoadingState()
}
