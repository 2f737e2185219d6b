/*
 * Fetches a task's message, parses the JSON response and hands back its "content" string,
 * reporting every failure as text.
 */
package co.lorbemex.android.modulemanager.common.chat

import org.json.JSONObject

object ChatTransportUtil {

    fun handleTaskVaMessage(
        fetcher: TaskVaMessageFetcher,
        taskId: Int,
        onSuccess: (String) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // For a response of {"content":"Hi"}, onSuccess receives Hi. Malformed JSON or a missing
        // key sends the stack trace text to onFailure, and a fetcher failure sends a fixed
        // message.
        fetcher.fetch(taskId, { response ->
            try {
                val content = JSONObject(response).getString("content")
                onSuccess(content)
            } catch (exception: Exception) {
                onFailure(exception.stackTraceToString())
            }
        }, { onFailure("Failed to fetch task VA message") })
    }
}
