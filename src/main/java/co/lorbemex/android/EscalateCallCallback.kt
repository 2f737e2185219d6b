/*
 * Handles the result of an escalation request for one call. A response with a body makes the
 * `CallManager` refresh the ongoing call, while a request failure or an empty body is only logged
 * with the call id.
 */
package co.lorbemex.android

/**
 * Validate response of escalation API
 */
internal class EscalateCallCallback(val listener: CallManager, val call: Call2)
    : ResponseCallback<Escalation> {

    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
        Logger2.warning(throwable, "Failed to escalate call %d", call.id)
    }

    override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<Escalation>) {
        if (response.body != null) {
            listener.refreshOngoingCall()
        } else {
            Logger2.warning("Failed to escalate call %d", call.id)
        }
    }
}
