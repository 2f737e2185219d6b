/*
 * One-shot events the email update view model emits: a loading toggle, a confirmation prompt, a
 * failure carrying an Error, or success with the prior login, the new profile and a verification
 * flag.
 */
package io.mitavik.settings.account.ui.email

import io.mitavik.settings.account.networking.models.SlimProfile
import io.mitavik.utils.loading.Error

sealed class EmailUpdateState {
    data class Loading(val isLoading: Boolean) : EmailUpdateState()
    object ShowConfirmDialog : EmailUpdateState()

    data class EmailUpdateFailed(
        val error: Error
    ) : EmailUpdateState()

    data class EmailUpdateSucceeded(
        val oldLogin: String?,
        val profile: SlimProfile,
        val openEmailVerification: Boolean
    ) : EmailUpdateState()
}
