/*
 * Extension helpers on IdentityFragment that finish a profile update. onUserInformationUpdated
 * takes the email or mobile value from the profile and saves credentials when both that value and
 * a password exist. It then calls handleUpdateNavigation, which either opens the
 * email-verification deep link in place of the current screen or pops the back stack.
 * deleteExistingUserInformation hands a non-null stored value to googleIdentityManager on the IO
 * dispatcher.
 */
package io.mitavik.settings.account.utils

import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import app.deeplink.EmailVerificationLinks
import app.ui2.navigateToDeepLinkPopping
import app.ui2.popBackStack2

import io.mitavik.identity.IdentityFragment
import io.mitavik.settings.account.networking.models.SlimProfile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import tuples.DoublePair

/**
 * This is the last step of every update path. A null address becomes an empty string for the
 * verification link.
 */
private fun handleUpdateNavigation(identityFragment: IdentityFragment, shouldSendVerificationCode: Boolean, newEmailAddress: String?) {
        if (shouldSendVerificationCode) {
            navigateToEmailVerification(identityFragment, newEmailAddress ?: "")
        } else {
            identityFragment.findNavController().popBackStack2()
        }
    }

    fun IdentityFragment.deleteExistingUserInformation(existingUserInfo: String?) {
        lifecycleScope.launch(Dispatchers.IO) {
            if (existingUserInfo != null) {
                googleIdentityManager.onTokenUpdated(existingUserInfo)
            }
        }
    }

fun IdentityFragment.onUserInformationUpdated(slimProfile: SlimProfile, useEmail: Boolean = true, openEmailVerification: Boolean) {
        // With useEmail false the mobile value is used, so newEmailAddress may hold a phone
        // number.
        val newEmailAddress = if (useEmail) slimProfile.email else slimProfile.mobile
        val newPassword = slimProfile.password
        if (newEmailAddress != null && newPassword != null) {
            val (email, password) = DoublePair(newEmailAddress, newPassword)
            lifecycleScope.launch {
                // Navigation is passed as the callback, so it runs from saveUserCredentials and
                // not right away.
                saveUserCredentials(email, password) {
                    handleUpdateNavigation(this@onUserInformationUpdated, openEmailVerification, newEmailAddress)
                }
            }
            // Returning here keeps navigation from also running below.
            return
        }
        handleUpdateNavigation(this, openEmailVerification, newEmailAddress)
    }

    private fun navigateToEmailVerification(identityFragment: IdentityFragment, email: String) {
        identityFragment.findNavController().navigateToDeepLinkPopping(
            EmailVerificationLinks.emailVerification(email, 0, existingAccount = true),
            popCurrent = true
        )
    }
