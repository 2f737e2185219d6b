/*
 * Turns the HTTP reply to a survey submission into a success or failure call on a result callback.
 * The extra constructor wraps a SubmitSurveyUseCase so the result reaches that use case's own
 * callback.
 */
package co.lorbemex.android

/**
 * The primary constructor takes any result callback, so callers other than the use case can
 * receive the raw response string.
 */
class SurveySubmitCallback(private val callback: ResultCallback2<String>) :
    ResponseCallback<String?> {

    /**
     * Forwards the survey submission result to the use case's callback, the raw response string
     * wrapped for it.
     */
    constructor(presenter: SubmitSurveyUseCase) : this(object : ResultCallback2<String> {
        override fun onSuccess(result: String) {
            presenter.callback.onSuccess(SubmitSurveyUseCase.SubmitSurveyResponse(result))
        }

        override fun onFailure() {
            presenter.callback.onError()
        }
    })

    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
        // The exception is logged at error level before the failure callback is made.
        Logger2.error(throwable, "Failed to send Survey")

        callback.onFailure()
    }

    override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<String?>) {
        val responseCode = response.statusCode

        if (responseCode == 200) {
            // Success needs both status 200 and a non-null body; a 200 with no body still counts
            // as a failure.
            response.body?.let {
                callback.onSuccess(it)
            } ?: run {
                callback.onFailure()
            }
        } else {
            // The raw body text is logged with the unexpected code to help diagnose it.
            Logger2.warning(
                "Not expected response code: %d, message: %s", responseCode,
                response.bodyString
            )
            callback.onFailure()
        }
    }
}
