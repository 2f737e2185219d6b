/*
 * Logs the outcome of a send-text HTTP request and reports a failed text status to Analytics2,
 * both when the request throws and when it returns any status other than exactly 200.
 */
package co.lorbemex.android

internal class SendTextCallback : ResponseCallback<Map<*, *>> {
    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
        Logger2.warning(throwable, "Send text failed")
        Analytics2.sendCommunicationStatus("text", "failed")
    }

    override fun onResponse(
        httpRequest: HttpRequest2,
        response: HttpResponse2<Map<*, *>>
    ) {
        val statusCode = response.statusCode
        if (statusCode == 200) {
            Logger2.info("Send text")
        } else {
            Logger2.warning("Send text failed with code : %d", statusCode)
            Analytics2.sendCommunicationStatus("text", "failed")
        }
    }
}
