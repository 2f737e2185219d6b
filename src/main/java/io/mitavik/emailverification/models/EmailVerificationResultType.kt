package io.mitavik.emailverification.models

/**
 * The result type of data transferred from the email verification process
 */
enum class EmailVerificationResultType {
    /**
     * Initial is the state before any email is sent or code checked.
     */
    Initial, InvalidCode, APIError, EmailSent
}
