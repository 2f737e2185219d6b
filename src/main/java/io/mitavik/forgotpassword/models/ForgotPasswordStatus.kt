package io.mitavik.forgotpassword.models

import io.mitavik.utils.loading.Error

/**
 * Result of the last forgot-password or magic-link request. message carries the server's text
 * (text) and its error code (details) when the request failed with an error.
 */
data class ForgotPasswordStatus(
    val resultType: ForgotPasswordResultType,
    val error: Error? = null,
) {
    val message: Message
        get() = Message(text = error?.message.orEmpty(), details = error?.code.orEmpty())

    data class Message(val text: String, val details: String)
}
