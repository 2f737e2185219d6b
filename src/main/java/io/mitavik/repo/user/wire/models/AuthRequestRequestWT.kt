/*
 * Request body for an auth call, whose token is mutable, optional and defaults to null.
 */
package io.mitavik.repo.user.wire.models

class AuthRequestRequestWT (
    val appId: String,
    val appVersion: String,
    val scope: String,
    var token: String? = null
)
