/*
 * Turns the HTTP result for one virtual agent message into a call to one of two handlers. A
 * non-blank body goes to onSuccess, while a transport failure or a null, empty or whitespace-only
 * body calls onFailure and is logged.
 */
package co.lorbemex.android

class VaMessageCallback(
        private val messageId: Int,
        private val onSuccess: (String) -> Unit,
        private val onFailure: () -> Unit
): ResponseCallback<String> {

    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
        onFailure.invoke()
        Logger2.error("Failed to fetch chat message : ${throwable.stackTrace}")
    }

    override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<String>) {
        val body = response.body
        if (body == null || body.isBlank()) {
            onFailure.invoke()
            Logger2.info("Got empty VA message for message id ${messageId}")
        } else {
            onSuccess.invoke(body)
        }
    }
}
