package io.mitavik.settings.account.ui.phonenumber

import io.mitavik.settings.account.networking.models.SlimProfile
import io.mitavik.utils.loading.Error

/**
 * Sealed class containing states in response to various update phone number actions.
 */
sealed class UpdatePhoneNumberState {
    /**
     * @param oldLogin The previous login
     * @param profile The updated profile
     * @param usesEmailLogin Does this profile use email as login
     */
    data class PhoneNumberUpdateSucceeded(
        val oldLogin: String?,
        val profile: SlimProfile,
        val usesEmailLogin: Boolean
    ) : UpdatePhoneNumberState()

    /**
     * @property error The error that made the update fail
     */
    data class PhoneNumberUpdateFailed(val error: Error) : UpdatePhoneNumberState()

    /**
     * @property isLoading Whether to display a loading indicator
     */
    data class Loading(val isLoading: Boolean) : UpdatePhoneNumberState()

    /**
     * State to track whether the user entered the wrong password
     */
    object PasswordIncorrect : UpdatePhoneNumberState()
}
