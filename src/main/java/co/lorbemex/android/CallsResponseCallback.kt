/*
 * Handles the server's reply to a call request. If the body says the end user already has a call
 * in progress, it fetches the device's in-progress calls and passes them to a create-callback
 * chain. Any other response goes to the delegate, and failures go to the error callback.
 */
package co.lorbemex.android

class CallsResponseCallback(
    private val client: UjetApiClient,
    private val delegate: ResponseCallback<Call2>,
    private val retryHandler: CallRequestBody,
    private val errorCallback: ResponseCallback<Call2>
) : ResponseCallback<Call2> {
    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
        errorCallback.onFailure(httpRequest, throwable)
    }

    override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<Call2>) {
        // This is an exact string match on the raw body, so any other wording or casing falls
        // through to the delegate.
        if ("End user has a call in progress" == response.bodyString) {
            Logger2.info("End user has a call in progress")
            val createCallback = CallsCreateCallback(client, retryHandler, delegate)
            val actoveCallbacksHandler = ActiveCallsResponseHandler(client, createCallback)
            val request = HttpRequest2.Builder(client.baseUrl, "calls", HttpMethod.Get).queryParam(true, "in_progress").queryParam("<device_id>", "device_id").build()
            // The in-progress lookup is parsed as an array of calls.
            client.apiRunner.enqueue(request, Array<Call2>::class.java, actoveCallbacksHandler)
        } else {
            delegate.onResponse(httpRequest, response)
        }
    }

}
