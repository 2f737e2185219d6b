/*
 * Relays a login result. On success the payload is stored as the presenter's agentSettings before
 * it is passed to the callback; on error only the callback's failure is called, and the presenter
 * is left unchanged.
 */
package co.lorbemex.android

import co.lorbemex.android.LoginInteractor.SuccessResult
import co.lorbemex.android.common.TaskCallback

internal class ResponseCallback3(
    private val presenter: ChannelMenuPresenter,
    private val callback: TaskCallback<CompanySettings>
) : UseCase2.Callback<LoginInteractor.SuccessResult> {
    override fun onSuccess(response: LoginInteractor.SuccessResult) {
        val settings = response.payload
        presenter.agentSettings = settings
        callback.onTaskSuccess(settings)
    }

    override fun onError() {
        callback.onTaskFailure()
    }
}
