/*
 * Pairs an email address with a source string for magic-link registration.
 */
package io.mitavik.repo.user.wire.models

data class ClientMagicLinkRegistrationRequestWT (
    val email: String,
    val source: String
)
