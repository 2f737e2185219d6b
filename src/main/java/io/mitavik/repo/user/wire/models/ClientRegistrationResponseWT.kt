/*
 * Registration result where success defaults to false and clientId is a nullable string.
 */
package io.mitavik.repo.user.wire.models

data class ClientRegistrationResponseWT(
    var clientId: String? = null,
    var errorMessage: String? = null,
    var errors: List<String>? = null,
    var success: Boolean = false,
)
