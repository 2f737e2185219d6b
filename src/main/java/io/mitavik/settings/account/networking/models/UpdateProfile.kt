/*
 * Has the same nullable fields as SlimProfile, but names the old password currentPassword.
 */
package io.mitavik.settings.account.networking.models

data class UpdateProfile(
    val mobile: String? = null,
    val email: String? = null,
    val currentPassword: String? = null,
    val newPassword: String? = null
)
