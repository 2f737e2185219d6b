package co.lorbemex.android

internal class SendTextCallback : ApiCallback<Map<*, *>> {
    override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) {
        Logger.warning(throwable, "Send text failed")
        Analytics.logEvent("text", "failed")
    }

    /**
     * Only status 200 counts as success; any other code is logged and reported as a failure, the
     * same as a transport error.
     */
    override fun onResponse(
        httpRequest: HttpRequest,
        response: HttpResponse<Map<*, *>>
    ) {
        val statusCode = response.statusCode
        if (statusCode == 200) {
            Logger.info("Send text")
        } else {
            Logger.warning("Send text failed with code : %d", statusCode)
            Analytics.logEvent("text", "failed")
        }
    }
}
