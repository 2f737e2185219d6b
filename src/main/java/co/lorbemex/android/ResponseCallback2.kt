/*
 * Handles the end-user load for a CallCreatePresenter: success keeps the user's phone number as
 * fallback, and either outcome marks submission done and, while loading, normalizes the phone
 * number.
 */
package co.lorbemex.android

internal class ResponseCallback2(
    private val session: CallCreatePresenter
) : UseCase2.Callback<EndUserLoader.EndUserResult> {
    override fun onSuccess(response: EndUserLoader.EndUserResult) {
        val user = response.user
        session.fallbackPhoneNumber = user.getPhoneNumber()
        session.hasSubmitted = true

        if (session.isLoading) {
            session.normalizePhoneNumber()
        }
    }

    override fun onError() {
        session.hasSubmitted = true

        if (session.isLoading) {
            session.normalizePhoneNumber()
        }
    }
}
