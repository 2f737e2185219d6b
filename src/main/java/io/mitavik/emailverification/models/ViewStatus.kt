package io.mitavik.emailverification.models

import io.mitavik.utils.loading.Error

/**
 * Result of the last email verification step and, for failures, the error it carried. The screen
 * maps errorCode to its message; a status without an error has an empty code.
 */
internal data class ViewStatus(
    val resultType: EmailVerificationResultType?,
    val error: Error? = null,
) {
    val errorCode: Error
        get() = error ?: Error(code = "", message = "")
}
