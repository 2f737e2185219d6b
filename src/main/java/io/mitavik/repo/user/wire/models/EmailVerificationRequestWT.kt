/*
 * Wraps a single verification code under a snake_case property name.
 */
package io.mitavik.repo.user.wire.models

data class EmailVerificationRequestWT(
    val verification_code: String
)
