/*
 * Holds what the screen renders: a loading flag and the latest ViewStatus; the ViewModel replaces
 * it with copy on each change.
 */
package io.mitavik.emailverification.screen

import io.mitavik.emailverification.models.EmailVerificationResultType
import io.mitavik.emailverification.models.ViewStatus

internal data class EmailVerificationViewState(
    val isLoading: Boolean,
    val status: ViewStatus
) {
    companion object {
        fun initialState() = EmailVerificationViewState(
            isLoading = false,
            status = ViewStatus(EmailVerificationResultType.Initial)
        )
    }
}
