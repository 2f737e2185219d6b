/*
 * Keeps a chat up to date by repeatedly fetching it from the chats endpoint and passing matching
 * updates to a listener. start sets active and calls scheduleRefresh, which posts fetchChat on the
 * main looper after a status-dependent delay. Each fetch response or failure clears scheduled and
 * calls scheduleRefresh again, forming a loop that stops once chat is null, active is false or
 * paused is true. The scheduled flag keeps at most one fetch pending at a time. refreshChat is a
 * separate one-off fetch that does not touch that loop.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.commons.util.MainLooper
import co.lorbemex.android.data.model.Chat
import co.lorbemex.android.internal.UjetInternal
import org.json.JSONObject

class ChatPoller(
    val apiManager: UjetApiClient,
    val chatFactory: ChatCreationManager
) {
    var scheduled = false
    var active = false
    var listener: ChatListener? = null
    var chat: Chat? = null
    var vaAssignedRetried = false
    var paused = false
    var pushTokenChecked = false
    var counter = 0
    var retryCount = 0
    /** The menu a chat is being created for (0 when none), so a second start does not create another. */
    var creatingMenuId = 0
    var destroyed = false
    /** Set while a virtual-agent task runs (taskVaStarted to taskVaFinished): messages go to the API then. */
    var taskVaEnabled = false

    interface ChatListener {
        fun onMessageReceived(settings: ChatSettings?)
        fun onQueuePositionChanged(position: Int)
        fun onRefreshStarted()
        fun onRefreshFinished()
        fun onChatUpdated(chat: Chat)
        fun onChatClosed(chat: Chat)
        fun onChatAssigned(chat: Chat)
        fun onNotification(level: String, code: Int, text: String?)
    }

    /**
     * Fetches the current chat once; a non-200 reply or an empty body only logs a warning and
     * leaves the chat unchanged.
     */
    fun refreshChat() {
        chat?.let { chat ->
            val chatId = chat.id
            val callback: ResponseCallback<Chat> = object : ResponseCallback<Chat> {
                override fun onResponse(
                    httpRequest: HttpRequest2,
                    apiResponse: HttpResponse2<Chat>
                ) {
                    val chat = apiResponse.body
                    if (apiResponse.statusCode == 200 && chat != null) {
                        updateChat(chat)
                    } else {
                        Logger2.warning("Failed to refresh chat %d", chatId)
                    }
                }

                override fun onFailure(httpRequest: HttpRequest2, t: Throwable) {
                    Logger2.warning(t, "Failed to refresh chat %d", chatId)
                }
            }
            val request =
                HttpRequest2.Builder(apiManager.baseUrl, "chats/{chatId}", HttpMethod.Get)
                    .pathParam(chatId, "chatId")
                    .build()
            apiManager.apiRunner.enqueue(request, Chat::class.java, callback)
        }
    }

    /**
     * Accepts an update only when a chat is already held and the ids match, so a response for an
     * earlier chat cannot replace the current one; every accepted update is reported through
     * onChatAssigned.
     */
    fun updateChat(chat: Chat) {
        if (this.chat == null) {
            return
        }
        if (this.chat!!.id != chat.id) {
            return
        }
        this.chat = chat
        if (listener != null) {
            listener!!.onChatAssigned(chat)
        }
    }

    /** Starts polling the chat once there is one (creation schedules the first refresh). */
    fun start() {
        active = true
        scheduleRefresh()
    }

    /**
     * Tells the server the chat is finished. With [notify] the listener hears that the chat closed
     * once a terminal status comes back; without, polling just stops and the chat stays.
     */
    fun finish(chatId: Int, notify: Boolean) {
        // Sends a PATCH whose body sets chat.status to the Finished status value.
        val body = JSONObject().put("chat", JSONObject().put("status", RequestStatus.Finished.apiValue))
        val request = HttpRequest2.Builder(apiManager.baseUrl, "chats/{chatId}", HttpMethod.Patch)
            .pathParam(chatId, "chatId")
            .body(body.toString())
            .build()
        apiManager.apiRunner.enqueue(request, Chat::class.java,
            TaskCallbackAdapter(ChatFinishCallback(this, !notify, chatId) as TaskCallback<Chat>))
    }

    /** Loads the virtual agent settings of the chat's menu in its language for the listener. */
    fun updateVASettings(menuId: Int, language: String?) {
        apiManager.getVirtualAgentSettings(menuId, language, "chat",
            VirtualAgentSettingsCallback(menuId, language, this))
    }

    fun scheduleRefresh() {
        // Returning while scheduled is true keeps repeated calls from stacking several fetches on
        // the main looper.
        if (chat == null || !active || paused || scheduled) {
            return
        }
        val poller = Runnable { fetchChat(this) }
        var delay: Long
        // Delay choice, for example: Queued waits 5000 ms every time; VaAssigned waits 5000 ms
        // once, after which vaAssignedRetried sends it to the later branches; otherwise, with no
        // push token provider, 2000 ms without a channel id and 30000 ms with one; with a
        // provider, 30000 ms.
        if (chat?.getChatStatus() === RequestStatus.Queued) {
            vaAssignedRetried = true
            delay = 5000
        } else if (!vaAssignedRetried && chat?.getChatStatus() === RequestStatus.VaAssigned) {
            vaAssignedRetried = true
            delay = 5000
        } else {
            val tokenProvider =
                UjetInternal.getUjetRequestListener().onRequestPushToken()
            if (tokenProvider == null) {
                if (chat?.getChannelId() == null) {
                    delay = 2000
                } else {
                    delay = 30000
                }
            } else {
                delay = 30000
            }
        }
        MainLooper.postDelayed(poller, delay)
        // Set after posting so that fetchChat, or its callbacks, can clear it and allow the next
        // scheduling.
        scheduled = true
    }

    companion object {

        /**
         * Kept in the companion and given the poller explicitly; it checks state again because a
         * pause or stop may have happened during the delay.
         */
        private fun fetchChat(poller: ChatPoller) {
            if (poller.chat == null || !poller.active || poller.paused) {
                poller.scheduled = false
                return
            }
            val chatId = poller.chat!!.id
            val cb = object : ResponseCallback<Chat> {
                override fun onResponse(
                    httpRequest: HttpRequest2,
                    apiResponse: HttpResponse2<Chat>
                ) {
                    // Cleared before the state check so a later start or resume can schedule again
                    // even when this response is dropped.
                    poller.scheduled = false
                    if (poller.chat == null || !poller.active || poller.paused) {
                        return
                    }
                    val chat = apiResponse.body
                    if (apiResponse.statusCode == 200 && chat != null) {
                        poller.updateChat(chat)
                    }
                    poller.scheduleRefresh()
                }

                // A failed fetch keeps the loop going at the same delays, with no limit on
                // retries.
                override fun onFailure(httpRequest: HttpRequest2, t: Throwable) {
                    poller.scheduled = false
                    if (poller.chat == null || !poller.active || poller.paused) {
                        return
                    }
                    poller.scheduleRefresh()
                }
            }
            val request = HttpRequest2.Builder(
                poller.apiManager.baseUrl, "chats/{chatId}",
                HttpMethod.Get
            )
                .pathParam(chatId, "chatId")
                .build()
            poller.apiManager.apiRunner.enqueue(request, Chat::class.java, cb)
        }
    }
}
