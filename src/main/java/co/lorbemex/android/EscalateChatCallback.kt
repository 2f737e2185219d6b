/*
 * Logs a warning with the chat id when escalation fails, either by a thrown failure, which is
 * logged with the warning, or by a response without a body; other responses are ignored.
 */
package co.lorbemex.android

import co.lorbemex.android.data.model.Chat

class EscalateChatCallback(val chat: Chat) : ResponseCallback<Escalation> {
    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
        Logger2.warning(throwable, "Failed to escalate chat %d", chat.id)
    }

    override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<Escalation>) {
        if (response.body == null) {
            Logger2.warning("Failed to escalate chat %d", chat.id)
        }
    }
}
