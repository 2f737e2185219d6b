package co.lorbemex.android

import co.lorbemex.android.modulemanager.common.chat.TaskVaMessageFetcher

class VaMessageFetcher(
    private val apiManager: UjetApiClient,
    private val chatId: Int
): TaskVaMessageFetcher {

    /**
     * Exactly one of the two callbacks runs for each fetch, through VaMessageCallback.
     */
    override fun fetch(messageId: Int, onSuccess: (html: String) -> Unit, onFailure: () -> Unit) {
        val callback = VaMessageCallback(messageId, onSuccess, onFailure)
        val httpRequest = HttpRequest2.Builder(apiManager.baseUrl, "chats/{chatId}/task_va_messages/{messageId}", HttpMethod.Get)
            .pathParam(chatId, "chatId")
            .pathParam(messageId, "messageId")
            .build()
        // The response is read as a plain String, which is the HTML handed to onSuccess.
        apiManager.apiRunner.run(httpRequest, String::class.java, callback)
    }
}
