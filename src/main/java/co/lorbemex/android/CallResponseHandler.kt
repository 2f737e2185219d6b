package co.lorbemex.android

/**
 * Answer of the call creation request: a created call (200/201 with a body) is kept as the
 * current call and handed to the callback; anything else is reported as a failure with the status
 * code. It calls no onFinish: the callbacks take that for "no usable VoIP provider", which
 * VoipProvidersCallback reports.
 */
class CallResponseHandler(
    private val creator: CallCreator,
    private val callback: CallCreator.CallCreateCallback
) : ResponseCallback<Call2> {

    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
        Logger2.warning(throwable, "Failed to create a call")
        callback.onFailure(0, throwable.message)
    }

    override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<Call2>) {
        val call = response.body
        if ((response.statusCode == 200 || response.statusCode == 201) && call != null) {
            creator.localRepository.call = call
            callback.onCallCreated(call)
        } else {
            callback.onFailure(response.statusCode, response.rawBody)
        }
    }
}
