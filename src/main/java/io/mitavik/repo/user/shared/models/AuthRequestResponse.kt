/*
 * Mutable holder for an auth token, user id and optional email.
 */
package io.mitavik.repo.user.shared.models

data class AuthRequestResponse(
    var token: String,
    var userId: Int,
    var email: String?
)
