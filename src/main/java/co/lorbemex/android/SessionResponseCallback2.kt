/*
 * Copies the login payload and its PSTN fallback flag onto the presenter; an error clears
 * agentSettings but leaves sensitivityEnabled unchanged.
 */
package co.lorbemex.android

class SessionResponseCallback2(
    private val session: ChannelMenuPresenter
) : UseCase2.Callback<LoginInteractor.SuccessResult> {

    override fun onSuccess(response: LoginInteractor.SuccessResult) {
        session.agentSettings = response.payload
        session.sensitivityEnabled = response.payload.isPstnFallbackEnabled
    }

    override fun onError() {
        session.agentSettings = null
    }
}
