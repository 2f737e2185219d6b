/*
 * Outcome kinds that a forgot-password screen status can hold.
 */
package io.mitavik.forgotpassword.models

enum class ForgotPasswordResultType {
    Initial,
    InvalidEmail,
    APIError,
    EmailSent,
    TokenExpired,
    EmailDoesNotMatch,
    SuspendedAccount,
    LockedAccount,
}
