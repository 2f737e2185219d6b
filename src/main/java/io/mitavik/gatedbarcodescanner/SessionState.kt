/*
 * Models session state as a closed hierarchy: either a loading flag, or a status that carries a
 * fixed code, where failures also hold an Error.
 */
package io.mitavik.gatedbarcodescanner

import io.mitavik.utils.loading.Error

sealed class SessionState {

    data class Loading(val loading: Boolean) : SessionState() {
        /**
         * Prints the flag under the label isLoading, not the property name.
         */
        override fun toString(): String {
            return "Loading(isLoading=$loading)"
        }
    }

    sealed class SessionStatus(val code: Int) : SessionState() {
        object Started : SessionStatus(code = 200)
        object RateLimited : SessionStatus(code = 429)
        data class SessionFailed(val error: Error) : SessionStatus(code = 400)
    }
}
