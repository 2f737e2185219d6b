/*
 * Routes results of the Google identity prompt into the create-account view model. A saved
 * password is copied into the form and sent for credential exchange, and a Google ID token is sent
 * for token exchange. Loading is ignored, and every other result posts a generic loading-error
 * message to the activity-wide LiveData.
 */
package io.mitavik.authflow.account.create

import app.auth.AuthResult
import app.navigation3.ErrorCodes
import io.mitavik.authflow.common.AuthRequest
import kotlinx.coroutines.flow.FlowCollector

internal class AuthResultCollector(
    private val fragment: OAuthCreateAccountFragment
) : FlowCollector<AuthResult> {
    override suspend fun emit(value: AuthResult) {
        when (value) {
            is AuthResult.SuccessfulPassword -> {
                // Setting smartLockEmail and smartLockPassword also fills the input fields through
                // their setters, and these stored values are later passed to
                // saveUserCredentialsIfModified.
                fragment.smartLockEmail = value.email
                fragment.smartLockPassword = value.password
                fragment.viewModel.handleAction(
                    AuthRequest.RequestCredentialExchange(
                        value.email,
                        value.password
                    )
                )
            }
            is AuthResult.SuccessfulOAuth -> {
                fragment.viewModel.handleAction(
                    AuthRequest.RequestGoogleTokenExchange(value.idToken)
                )
            }
            is AuthResult.Loading -> {
                // Loading is ignored; a failed request is reported through the activity-wide
                // message channel.
            }
            else -> {
                fragment.globalEvents.value.getMessage().postValue(
                    fragment.getString(ErrorCodes.LOADING_ERROR_MESSAGE)
                )
            }
        }
    }
}
