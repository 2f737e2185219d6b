/*
 * Renders each view state of the create-account form onto the fragment's binding: the submit
 * button's loading state and label, the email and password field errors, the password criteria
 * list and the general error banner. Every emission rewrites all of these, so a field that turns
 * valid also clears its old error.
 */
package io.mitavik.authflow.account.create

import androidx.core.view.isGone
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.ui.utils.HapticFeedbackType
import io.mitavik.utils.utils.Text
import kotlinx.coroutines.flow.FlowCollector
import app.navigation3.ErrorCodes

internal class FormStateCollector(
    private val fragment: OAuthCreateAccountFragment
) : FlowCollector<OAuthCreateAccountViewState> {
    override suspend fun emit(value: OAuthCreateAccountViewState) {
        // The flag is read on every emission, so the idle label follows the current config.
        val label = if (fragment.configBehavior.isFeatureEnabled(FeatureFlags.MAGIC_LINK_ENABLED)) {
            Text.ResourceText(ErrorCodes.MAGIC_LINK_SUBMIT_TEXT)
        } else {
            Text.ResourceText(ErrorCodes.CONTINUE_SUBMIT_TEXT)
        }
        when (value.isLoading) {
            true -> fragment.binding.loadingButton.startLoading()
            false -> fragment.binding.loadingButton.stopLoading(label)
        }
        fragment.binding.confirmLayout.error = if (value.isEmailValid) {
            null
        } else {
            fragment.resources.getString(ErrorCodes.INVALID_EMAIL_MESSAGE)
        }
        // An error shows only when a validation state exists and does not match all rules; a null
        // state leaves the field without an error.
        fragment.binding.passwordTextinputlayout.error = if (value.passwordValidationState?.matchesAll != true && value.passwordValidationState != null) {
            fragment.resources.getString(ErrorCodes.PASSWORD_REQUIREMENTS_MESSAGE)
        } else {
            null
        }
        val passwordValidationState = value.passwordValidationState
        if (passwordValidationState != null) {
            fragment.binding.passwordCriteriaView.updateRules(passwordValidationState)
        }
        if (value.error != null) {
            fragment.displayError(value.error)
            // Reject haptic feedback fires on each emission that carries an error, not only the
            // first one.
            fragment.view?.performHapticFeedback(HapticFeedbackType.REJECT.type)
        } else {
            fragment.binding.errorMessageView.isGone = true
        }
    }
}
