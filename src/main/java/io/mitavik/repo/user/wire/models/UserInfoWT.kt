/*
 * Holds an email address and whether that address is verified.
 */
package io.mitavik.repo.user.wire.models

data class UserInfoWT(
    val email: String,
    val email_verified: Boolean,
)
