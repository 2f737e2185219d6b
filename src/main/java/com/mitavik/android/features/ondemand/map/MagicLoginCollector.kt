/*
 * Reacts to the loading result of a magic-link login for the park fragment. A loaded account is
 * passed to the view model first. Then, on the main thread, the code either shows a success sheet
 * inside the fragment, or navigates onward and may show the sheet over the activity. An error or
 * exception instead passes a code to the view model and opens the forgot-password deep link. Both
 * sheets clear the forgot-password device token when dismissed.
 */
package com.mitavik.android.features.ondemand.map

import app.account.LegacyAccount
import app.deeplink.LoginLinks
import app.ui2.navigateToDeepLinkSafely
import app.ui2.setContentInActivity
import app.ui2.setContentInFragment
import io.mitavik.utils.loading.LoadingResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class MagicLoginCollector(
    private val fragment: ParkFragment,
    private val magicLinkEnabled: Boolean,
    private val loginToken: String
) : FlowCollector<LoadingResult<LegacyAccount>> {
    override suspend fun emit(value: LoadingResult<LegacyAccount>) = handleLoadingState(value)

    /**
     * The checks run in order (value, error, exception), so only the first matching state is
     * handled. A result that matches none of them does nothing.
     */
    private suspend fun handleLoadingState(result: LoadingResult<LegacyAccount>) {
        when {
            result.hasValue() -> {
                // loginUser runs on the collector's current dispatcher, before the switch to Main
                // that the sheet and navigation work below runs under.
                fragment.parkViewModel.loginUser(result.value)
                withContext(Dispatchers.Main) {
                    // With the flag off, the sheet is shown as unauthenticated and hosted in the
                    // fragment rather than the activity.
                    if (!magicLinkEnabled) {
                        setContentInFragment(
                            fragment,
                            content = { dismiss ->
                                fragment.MagicLinkSuccessBottomSheet(
                                    isAuthenticated = false,
                                    customerId = loginToken,
                                    onDismiss = dismiss
                                )
                            },
                            onDismiss = {
                                onLoginSheetDismissed(fragment)
                            }
                        )
                    } else {
                        val identifyInfo = fragment.parkViewModel.getIdentifyInfo()
                        fragment.navigatePostMagicLinkLogin(identifyInfo)
                        if (fragment.showMagicLinkSuccessBottomSheet()) {
                            // If the fragment has no activity at this point, no sheet is shown,
                            // although the navigation above has already run.
                            fragment.activity?.let {
                                setContentInActivity(
                                    it,
                                    content = { dismiss ->
                                        fragment.MagicLinkSuccessBottomSheet(
                                            isAuthenticated = true,
                                            customerId = loginToken,
                                            onDismiss = dismiss
                                        )
                                    },
                                    onDismiss = {
                                        onSuccessSheetDismissed(fragment)
                                    }
                                )
                            }
                        }
                    }
                }
            }
            result.hasError() -> {
                withContext(Dispatchers.Main) {
                    fragment.parkViewModel.loginWithCode(code = result.error.code)
                    fragment.navigateToDeepLinkSafely(LoginLinks.forgotPassword(code = result.error.code))
                }
            }
            result.hasException() -> {
                withContext(Dispatchers.Main) {
                    // A null exception message becomes an empty code for the view model, while the
                    // deep link gets the message unchanged, possibly null.
                    fragment.parkViewModel.loginWithCode(code = result.exception.message ?: "")
                    fragment.navigateToDeepLinkSafely(
                        LoginLinks.forgotPassword(code = result.exception.message)
                    )
                }
            }
        }
    }

    private fun onSuccessSheetDismissed(fragment: ParkFragment) {
        fragment.parkViewModel.clearForgotPasswordDeviceToken()
    }

    private fun onLoginSheetDismissed(fragment: ParkFragment) {
        fragment.parkViewModel.clearForgotPasswordDeviceToken()
    }
}
