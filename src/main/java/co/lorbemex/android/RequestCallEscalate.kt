package co.lorbemex.android

/**
 * Answer of a call escalation request: on success the ongoing call is fetched again so its
 * escalating state shows; failures are only logged.
 */
class RequestCallEscalate(
    private val callManager: CallManager,
    private val call: Call2
) : ResponseCallback<Escalation> {
    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
        Logger2.warning(throwable, "Failed to escalate call %d", call.id)
    }

    override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<Escalation>) {
        if (response.body == null) {
            Logger2.warning("Failed to escalate call %d", call.id)
            return
        }
        callManager.refreshOngoingCall()
    }
}
