/*
 * Handles the reply to a chat load request: a 200 response with a body stores the chat in the
 * owner's local repository and then hands it to the listener, while every other outcome is
 * reported as an error.
 */
package co.lorbemex.android

import co.lorbemex.android.data.model.Chat

internal class ChatLoadCallback(private val callback: ChatCreationManager.ChatCreationListener,
    private val owner: ChatCreationManager) : ResponseCallback<Chat> {
    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
        // A transport failure has no HTTP status, so the listener gets code 0 and a null message.
        callback.onErrorWithMessage(0, null)
    }

    override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<Chat>) {
        val chat = response.body
        val responseCode = response.statusCode
        // A 200 with an empty body is treated as an error and passes its status code and raw body
        // text on.
        if (responseCode == 200 && chat != null) {
            chat.providerType == "nexmo_conversations"
            // The chat is stored before the listener is told, so code run from onSuccess can
            // already read it from the repository.
            owner.localRepository.setChat(chat)
            callback.onSuccess(chat)
        } else {
            callback.onErrorWithMessage(responseCode, response.bodyString)
        }
    }
}
