/*
 * Request carrying an email and password pair as a data class.
 */
package io.mitavik.repo.user.wire.models

data class ClientRegistrationRequestWT(
    val email: String,
    val password: String
)
