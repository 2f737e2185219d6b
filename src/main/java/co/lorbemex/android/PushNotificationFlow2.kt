/*
 * Converts push events into typed IntValueHolder values, one value for each incoming event.
 * collect wraps the downstream collector in a PushNotificationCollector and lets
 * PushNotificationFlow drive it, so mapping happens as events arrive. The type comes from
 * ujet_noti_type, or from noti_type when that key is absent. Each branch then reads chat_id and
 * any required text. Unknown types and events lacking a required field are emitted as null rather
 * than skipped, and PushEventRepositoryImpl removes those nulls with filterNotNull.
 */
package co.lorbemex.android

import co.lorbemex.android.Logger2.warning
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps push notifications to one of known classes of [IntValueHolder].
 */
internal class PushNotificationFlow2(
    private val upstream: PushNotificationFlow,
    private val repository: PushEventRepositoryImpl
) : Flow<IntValueHolder?> {

    override suspend fun collect(collector: FlowCollector<IntValueHolder?>) {
        upstream.collect(PushNotificationCollector(collector, repository))
    }

    internal class PushNotificationCollector(
        private val downstream: FlowCollector<IntValueHolder?>,
        private val repository: PushEventRepositoryImpl
    ) : FlowCollector<PushEvent> {

        /**
         * emit always forwards exactly one value. A chat_id that is present but not an integer
         * makes toInt throw NumberFormatException, which propagates out of emit instead of
         * yielding null.
         */
        override suspend fun emit(value: PushEvent) = downstream.emit(
            when (value.eventData[NOTI_TYPE] ?: value.eventData[ONDEMAND_NOTI_TYPE]) {
                // Needs only chat_id. For example, ujet_noti_type "chat_transferred" with chat_id
                // "42" yields PushChatTransferredEvent(42).
                NOTI_TYPE_CHAT_TRANSFERRED -> {
                    val chatId = value.eventData[CHAT_ID]?.toInt()
                    if (chatId == null) {
                        warning("No chat id in push chat_transferred")
                        null
                    } else {
                        val agentId = value.eventData[AGENT_ID]?.toInt()
                        PushChatTransferredEvent(
                            chatId
                        )
                    }
                }
                // Needs both chat_id and channel_sid; if either is missing, a warning is logged
                // and null is emitted.
                NOTI_TYPE_CHAT_CHANNEL_CREATED -> {
                    val chatId = value.eventData[CHAT_ID]?.toInt()
                    if (chatId == null) {
                        warning("No chat id in push $NOTI_TYPE_CHAT_CHANNEL_CREATED")
                        null
                    } else {
                        val sid = value.eventData[CHANNEL_SID]
                        if (sid == null) {
                            warning("No channel sid in push $NOTI_TYPE_CHAT_CHANNEL_CREATED")
                            null
                        } else {
                            ChannelRequest(
                                chatId,
                                sid
                            )
                        }
                    }
                }
                // Needs chat_id and message, which become an ApiErrorWithMessage.
                NOTI_TYPE_CHAT_ENDED -> {
                    val chatId = value.eventData[CHAT_ID]?.toInt()
                    if (chatId == null) {
                        warning("No chat id in push $NOTI_TYPE_CHAT_ENDED")
                        null
                    } else {
                        val message = value.eventData[MESSAGE]
                        if (message == null) {
                            warning("No chat message in push $NOTI_TYPE_CHAT_ENDED")
                            null
                        } else {
                            ApiErrorWithMessage(
                                chatId,
                                message
                            )
                        }
                    }
                }
                // Makes the same checks as chat_ended but produces a ChatNotificationEvent.
                NOTI_TYPE_CHAT_ASSIGNED -> {
                    val chatId = value.eventData[CHAT_ID]?.toInt()
                    if (chatId == null) {
                        warning("No chat id in push $NOTI_TYPE_CHAT_ASSIGNED")
                        null
                    } else {
                        val message = value.eventData[MESSAGE]
                        if (message == null) {
                            warning("No chat message in push $NOTI_TYPE_CHAT_ASSIGNED")
                            null
                        } else {
                            ChatNotificationEvent(
                                chatId,
                                message
                            )
                        }
                    }
                }
                // As with chat_transferred, only chat_id is required.
                NOTI_TYPE_CHAT_DISMISSED -> {
                    val chatId = value.eventData[CHAT_ID]?.toInt()
                    if (chatId == null) {
                        warning("No chat id in push $NOTI_TYPE_CHAT_DISMISSED")
                        null
                    } else {
                        PushChatDismissedEvent(
                            chatId
                        )
                    }
                }
                // Custom pushes need chat_id and message and yield a PushMessageEvent.
                NOTI_TYPE_CUSTOM -> {
                    val chatId = value.eventData[CHAT_ID]?.toInt()
                    if (chatId == null) {
                        warning("No chat id in push $NOTI_TYPE_CUSTOM")
                        null
                    } else {
                        val message = value.eventData[MESSAGE]
                        if (message == null) {
                            warning("No chat message in push $NOTI_TYPE_CUSTOM")
                            null
                        } else {
                            PushMessageEvent(
                                chatId,
                                message
                            )
                        }
                    }
                }
                // Needs chat_id and message; the result is an ErrorStatusEvent.
                NOTI_TYPE_CHAT_MESSAGE_SENT -> {
                    val chatId = value.eventData[CHAT_ID]?.toInt()
                    if (chatId == null) {
                        warning("No chat id in push $NOTI_TYPE_CHAT_MESSAGE_SENT")
                        null
                    } else {
                        val message = value.eventData[MESSAGE]
                        if (message == null) {
                            warning("No chat message in push $NOTI_TYPE_CHAT_MESSAGE_SENT")
                            null
                        } else {
                            ErrorStatusEvent(
                                chatId,
                                message
                            )
                        }
                    }
                }
                else -> null
            }
        )
    }

    internal companion object {

        private const val CHAT_ID = "chat_id"

        private const val AGENT_ID = "agent_id"
        private const val MESSAGE = "message"
        const val CHANNEL_SID = "channel_sid"

        /**
         * NOTI_TYPE and ONDEMAND_NOTI_TYPE are not private, so PushMessageFlow can read them and
         * both stages look up the type in the same way.
         */
        const val NOTI_TYPE = "ujet_noti_type"

        const val ONDEMAND_NOTI_TYPE = "noti_type"

        /**
         * Type values are compared exactly, so any other spelling falls to the else branch and
         * gives null.
         */
        private const val NOTI_TYPE_CHAT_TRANSFERRED = "chat_transferred"
        private const val NOTI_TYPE_CUSTOM = "custom"
        private const val NOTI_TYPE_CHAT_ENDED = "chat_ended"
        private const val NOTI_TYPE_CHAT_CHANNEL_CREATED = "chat_channel_created"
        private const val NOTI_TYPE_CHAT_DISMISSED = "chat_dismissed"
        private const val NOTI_TYPE_CHAT_ASSIGNED = "chat_assigned"
        private const val NOTI_TYPE_CHAT_MESSAGE_SENT = "chat_message_sent"
    }
}
