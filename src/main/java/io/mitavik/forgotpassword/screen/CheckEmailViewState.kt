/*
 * Immutable state for the check-email screen, holding a loading flag and the forgot-password
 * status.
 */
package io.mitavik.forgotpassword.screen

import io.mitavik.forgotpassword.models.ForgotPasswordResultType
import io.mitavik.forgotpassword.models.ForgotPasswordStatus

data class CheckEmailViewState(
    val isLoading: Boolean,
    val status: ForgotPasswordStatus
) {
    companion object {
        /**
         * Starting state: not loading, with result type Initial.
         */
        fun initial() = CheckEmailViewState(
            isLoading = false,
            status = ForgotPasswordStatus(resultType = ForgotPasswordResultType.Initial)
        )
    }
}
