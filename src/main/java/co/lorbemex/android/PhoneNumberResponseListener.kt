/*
 * Asks the session manager for an auth token once a phone number lookup ends, passing the full
 * number on success and null on error.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.enduser.EndUser

class PhoneNumberResponseListener(
        private val chatManager: AuthSessionManager,
        private val id: Int,
        private val hash: String,
        private val endUser: EndUser
) : UseCase2.Callback<UseCase2.ResponseValues> {
    override fun onSuccess(response: UseCase2.ResponseValues) {
        // Any other response type makes this cast throw.
        val responseValues = (response as PhoneNumberLoadTask.Response)
        chatManager.requestAuthToken(id, hash, endUser, responseValues.phoneNumber.fullNumber)

    }

    override fun onError() {
        chatManager.requestAuthToken(id, hash, endUser, null)
    }
}
