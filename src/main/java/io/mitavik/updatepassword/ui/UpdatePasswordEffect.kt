/*
 * One-off events for the password update screen: a toast with an optional message, or success
 * carrying the updated profile.
 */
package io.mitavik.updatepassword.ui

import io.mitavik.settings.account.networking.models.SlimProfile

sealed class UpdatePasswordEffect {
    data class ShowToast(val state: UpdatePasswordToastStates, val message: String? = null): UpdatePasswordEffect()

    data class PasswordUpdateSucceeded(val profile: SlimProfile) : UpdatePasswordEffect()
}
