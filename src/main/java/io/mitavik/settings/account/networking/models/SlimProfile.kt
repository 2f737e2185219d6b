/*
 * Holds optional contact and password fields, each null unless given.
 */
package io.mitavik.settings.account.networking.models

data class SlimProfile(
    val mobile: String? = null,
    val email: String? = null,
    val password: String? = null,
    val newPassword: String? = null
)
