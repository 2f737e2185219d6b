package co.lorbemex.android

import co.lorbemex.android.data.model.CallDeflection

/**
 * Callback to handle [CallDeflection] response
 */
class CallDeflectionCallback(
        private val presenter: CallPresenter,
        private val callId: Int
) : ResponseCallback<CallDeflection> {

    /**
     * A failed request is only logged, so the view never learns that the lookup failed.
     */
    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
        Logger2.debug(throwable, "Failed to get the call deflection")
    }

    override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<CallDeflection>) {
        // Non-200 responses and responses arriving after the view is no longer active are dropped
        // without any log.
        if (response.statusCode != 200 || !presenter.view.isActive) return

        val deflection = response.body
        if (deflection == null || !deflection.hasEnabledChannel()) {
            Logger2.debug("No deflections for long waiting call")
            return
        }
        // The active check is repeated before showing the deflection, so nothing is pushed to an
        // inactive view.
        if (presenter.view.isActive) {
            presenter.view.showDeflection(callId, deflection)
        }
    }
}
