/*
 * Reads a call's escalation status reply and cancels the call presenter's timer when the
 * escalation was deflected.
 */
package co.lorbemex.android

internal class EscalationStatusCallback(
    private val callback: CallPresenter, private val callId: Int) :
    ResponseCallback<Array<Escalation>> {

    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
        // A failure is only logged; the timer keeps running.
        Logger2.warning(throwable, "Failed to get call escalation status for call %d", callId)
    }

    override fun onResponse(httpRequest: HttpRequest2,
        response: HttpResponse2<Array<Escalation>>) {
        val escalations = response.body

        // Only the first escalation in the array is checked. A null or empty body leaves the
        // status null, so nothing happens.
        val escalation = escalations?.firstOrNull()?.getStatus()
        if ("deflected" == escalation) {
            callback.cancelTimer()
        }
    }
}
