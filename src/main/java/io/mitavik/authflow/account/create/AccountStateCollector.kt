/*
 * Turns the create-account view model's one-off results into UI changes, analytics events and
 * navigation for the fragment it is built with. Each AuthFlowResult subtype gets its own branch.
 * Failures log a SignUpFailureEvent and show their error either inline through the fragment's
 * displayError or on the activity-wide message LiveData. Successes move on to the check-email
 * screen, the Google next step or the email-verification step. The collector keeps no state of its
 * own and reads and writes the fragment's binding, so it relies on the fragment collecting it on
 * the view lifecycle.
 */
package io.mitavik.authflow.account.create

import io.mitavik.authflow.selection.navigate
import app.analytics.events.SignupCompleteCreateAccountEvent
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.navigation.NavOptions
import app.deeplink.LoginLinks
import analytics.events3.SignUpFailureEvent
import analytics.events3.SignUpSuccessEvent
import io.mitavik.authflow.common.AuthFlowResult
import io.mitavik.authflow.common.OAuthTokenType
import io.mitavik.authflow.selection.AccountAlreadyExistDialogDirections
import io.mitavik.authflow.utils.AuthUtils
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.forgotpassword.ForgotPasswordLayoutIds
import io.mitavik.ui.utils.HapticFeedbackType
import kotlinx.coroutines.flow.FlowCollector
import app.navigation3.ErrorCodes
import app.ui2.navigateToDeepLinkWithOptionsSafely
import app.ui2.navigateToDirectionsSafely

internal class AccountStateCollector(
    private val fragment: OAuthCreateAccountFragment
) : FlowCollector<AuthFlowResult> {

    override suspend fun emit(result: AuthFlowResult) {
        when (result) {
            is AuthFlowResult.Loading -> {
                // The progress bar follows the flag directly, so a Loading emission with isLoading
                // false is what hides it again.
                fragment.binding.progressBar.isVisible = result.isLoading
            }

            is AuthFlowResult.TokenExchangeFailed -> {
                // The analytics method name is derived from both the token type and the email that
                // the result carries.
                fragment.analyticsLogger.logEvent(
                    SignUpFailureEvent(signUpMethod = AuthUtils.analyticsMethod(result.tokenType, result.email), errorCode = result.error.code)
                )
                // postValue on the activity-scoped LoadingViewModel's message LiveData shows the
                // error outside this screen's own error view, and it may be called from any
                // thread.
                fragment.globalEvents.value.getMessage().postValue(result.error.message)
            }

            is AuthFlowResult.TooCommonPasswordError -> {
                // The flag only chooses where the message appears; the failure event below is
                // logged in both cases.
                if (ConfigBehavior.isFeatureEnabled(FeatureFlags.NEW_SECURITY_POLICY_ERRORS)) {
                    fragment.displayError(result.error)
                } else {
                    fragment.globalEvents.value.getMessage().postValue(result.error.message)
                }
                fragment.analyticsLogger.logEvent(
                    SignUpFailureEvent(signUpMethod = AuthUtils.analyticsMethod(result.tokenType, result.email), errorCode = result.error.code)
                )
            }

            is AuthFlowResult.AttestationError -> {
                fragment.displayError(result.error)
                fragment.analyticsLogger.logEvent(
                    SignUpFailureEvent(signUpMethod = AuthUtils.analyticsMethod(result.tokenType, result.email), errorCode = result.error.code)
                )
            }

            is AuthFlowResult.AccountAlreadyExist -> {
                val action =
                    AccountAlreadyExistDialogDirections.actionToAccountAlreadyExistDialogFragment().setCanNavigateToSignInScreen(false)
                // This failure carries no server error code, so a fixed text is logged as the
                // errorCode instead.
                fragment.analyticsLogger.logEvent(
                    SignUpFailureEvent(signUpMethod = AuthUtils.analyticsMethod(result.tokenType, result.email), errorCode = "Account Already Exists")
                )
                fragment.navigateToDirectionsSafely(action)
            }

            is AuthFlowResult.SendMagicLinkSuccessful -> {
                // Inline email and general errors left from an earlier attempt are cleared before
                // leaving the screen.
                fragment.binding.errorMessageView.isGone = true
                fragment.binding.confirmLayout.error = null
                // Popping up to ForgotPasswordLayoutIds.mainLayoutId inclusively removes that
                // destination and everything above it from the back stack before the check-email
                // screen opens.
                val navOptions =
                    NavOptions.Builder()
                        .setPopUpTo(
                            ForgotPasswordLayoutIds.mainLayoutId,
                            true
                        )
                        .build()

                // The analytics method here is computed with OAuthTokenType.MITAVIK and the email
                // currently in the input field, not with values from the result.
                fragment.navigateToDeepLinkWithOptionsSafely(
                    LoginLinks.checkEmail(
                        fragment.email,
                        fragment.resources.getString(ErrorCodes.CHECK_EMAIL_MESSAGE),
                        false,
                        "SIGNUP",
                        AuthUtils.analyticsMethod(OAuthTokenType.MITAVIK, fragment.email)
                    ),
                    navOptions
                )
            }

            is AuthFlowResult.TokenExchangeSuccessful -> {
                fragment.analyticsLogger.logEvent(SignUpSuccessEvent(signUpMethod = AuthUtils.analyticsMethod(result.tokenType, result.userEntity.email), newRefreshTokenReceived = result.redactedToken))
                fragment.view?.performHapticFeedback(HapticFeedbackType.SUCCESS.type)
                // Google signups navigate on at once with the vehicle and billing triple, while
                // MITAVIK and LEGACY_PM signups first go through credential saving and the
                // email-verification check; any other token type does nothing further here.
                when (result.tokenType) {
                    OAuthTokenType.GOOGLE -> fragment.navigate(result.foundVehicleAndBillingInformation)

                    OAuthTokenType.MITAVIK,
                    OAuthTokenType.LEGACY_PM -> {
                        // The local function takes the result as a parameter and casts it back to
                        // TokenExchangeSuccessful, which holds because it is only called with the
                        // result matched by this branch.
                        fun checkEmailVerificationResult(result: AuthFlowResult) = fragment.checkEmailVerification(
                            fragment.email,
                            (result as AuthFlowResult.TokenExchangeSuccessful).foundVehicleAndBillingInformation
                        )
                        fragment.analyticsLogger.logEvent(
                            SignupCompleteCreateAccountEvent(biometricsEnabled = "false")
                        )

                        // The current field values are passed along with the values last received
                        // from the credential picker, and the email-verification step is handed
                        // over as the trailing lambda.
                        fragment.saveUserCredentialsIfModified(
                            fragment.email,
                            fragment.password,
                            fragment.smartLockEmail,
                            fragment.smartLockPassword
                        ) {
                            checkEmailVerificationResult(result)
                        }
                    }
                }
            }
        }
    }
}
