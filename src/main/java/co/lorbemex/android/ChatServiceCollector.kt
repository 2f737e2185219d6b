/*
 * Collects push events for a chat service and reacts by event type, refreshing the chat and
 * posting notifications. The block runs while the service lifecycle is at least CREATED, and run
 * suspends until the lifecycle is destroyed. Null events are skipped.
 */
package co.lorbemex.android

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import co.lorbemex.android.service.UjetChatService

class ChatServiceCollector(private val service: UjetChatService) {

    suspend fun run() {
        service.repeatOnLifecycle(Lifecycle.State.CREATED) {
            service.pushEventProvider.observe()
                .collect { data ->
                    data ?: return@collect
                    when {
                        // This check comes first, so an event for which isCurrentChat returns true
                        // is ignored whatever its type and no branch below runs.
                        service.isCurrentChat(data.value) -> {
                            /* NOOP */
                        }
                        data is ChatNotificationEvent -> {
                            service.chatController?.refreshChat()
                            data.message?.run {
                                // This branch, the dismissed branch and the error-status branch
                                // notify only when canStopService returns true.
                                if (service.canStopService()) {
                                    service.notificationHelper?.showNotification(100001, this)
                                }
                            }
                        }
                        data is ChannelRequest -> {
                            service.chatController?.refreshChat()
                        }
                        data is PushChatDismissedEvent -> {
                            service.chatController?.refreshChat()
                            if (service.canStopService()) {
                                val message = service.getString(R.string.ujet_push_chat_dismissed)
                                service.notificationHelper?.showNotification(100001, message)
                            }
                        }
                        data is ApiErrorWithMessage -> {
                            service.chatController?.refreshChat()
                            data.message?.run {
                                // Unlike the other message branches, this one notifies when the
                                // app is in the background or the service is kept alive.
                                if (!AppInfo.isAppInForeground(service) || service.isKeepAlive) {
                                    service.notificationHelper?.showNotification(100001, this)
                                }
                            }
                        }
                        // This is the only handled event type that does not refresh the chat.
                        data is ErrorStatusEvent -> {
                            data.message?.run {
                                if (service.canStopService()) {
                                    service.notificationHelper?.showNotification(100001, this)
                                }
                            }
                        }
                        data is PushChatTransferredEvent -> {
                            // The transferred event's value replaces the service's last chat id
                            // before the chat is refreshed.
                            service.lastChatId = data.value
                            service.chatController?.refreshChat()
                        }
                        data is PushMessageEvent -> {
                            service.chatController?.refreshChat()
                            // Do not show notifications if the app is in foreground
                            if (!AppInfo.isAppInForeground(service)) {
                                service.notificationHelper?.showNotification(100001, data.pushMessage)
                            }
                        }
                    }
                }
        }
    }
}
