/*
 * One-off outcomes of a phone update: a toast keyed by state, or success with the old login, new
 * profile and an email-login flag.
 */
package io.mitavik.updatephonenumber

import io.mitavik.settings.account.networking.models.SlimProfile

sealed class UpdatePhoneNumberEffect {
    data class ShowToast(val message: UpdatePhoneNumberToastStates) : UpdatePhoneNumberEffect()
    data class PhoneNumberUpdateSucceeded(
        val oldLogin: String?,
        val profile: SlimProfile,
        val usesEmailLogin: Boolean
    ) : UpdatePhoneNumberEffect()
}
