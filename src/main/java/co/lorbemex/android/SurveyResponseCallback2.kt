/*
 * Turns a survey HTTP response into listener calls. Only a 200 with a body reaches onSuccess;
 * every other outcome, including a transport failure, ends in onError.
 */
package co.lorbemex.android

class SurveyResponseCallback2(
        private val callback: ResponseListener<Survey>) : ResponseCallback<Survey> {
    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
        Logger2.error(throwable, "Failed to get Survey Response")
        callback.onError()
    }
    override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<Survey>) {
        val statusCode = response.statusCode

        if (statusCode == 200) {
            val model: Survey? = response.body
            if (model != null) {
                callback.onSuccess(model)
            } else {
                callback.onError()
            }
        } else {
            // The raw body string is logged to show why a non-200 response was rejected.
            Logger2.warning("Not expected response code: %d, message: %s", statusCode, response.bodyString)
            callback.onError()
        }
    }

}
