/*
 * Turns one ChatMessageContent received for a chat into zero or more ChatMessage models, picking
 * the concrete message class from the content type, the notification event and who sent it.
 * toMessages is the single entry point. It hands text, photo and document content to helper
 * methods and builds everything else inline. getVirtualAgent and getHumanAgent resolve the sender
 * either from userData or from the chat and agent managers. Besides building messages, the mapper
 * keeps state across calls: transferState moves through the transfer lifecycle as transfer and
 * member events arrive, and chatManager.taskVaEnabled is switched by task virtual agent events.
 * Most messages draw a fresh local id from chatLocalIdGenerator, so each call advances that
 * counter.
 */
package co.lorbemex.android

import android.annotation.SuppressLint
import android.content.Context

import co.lorbemex.android.R
import co.lorbemex.android.clean.entity.enduser.EndUser
import co.lorbemex.android.commons.domain.DeflectionOptions
import co.lorbemex.android.commons.domain.ExternalDeflectionLinkSettings
import co.lorbemex.android.commons.domain.MediaFile
import co.lorbemex.android.commons.domain.agent.Agent
import co.lorbemex.android.commons.domain.agent.VirtualAgent
import co.lorbemex.android.commons.domain.chat.message.ChatDismissedChatMessage
import co.lorbemex.android.commons.domain.chat.message.ChatEndedMessage
import co.lorbemex.android.commons.domain.chat.message.ChatMessageContent
import co.lorbemex.android.commons.domain.chat.message.ContentCardChatMessage
import co.lorbemex.android.commons.domain.chat.message.DeflectToEDLButton
import co.lorbemex.android.commons.domain.chat.message.DeflectToEmailButton
import co.lorbemex.android.commons.domain.chat.message.DeflectToVirtualAgentButton
import co.lorbemex.android.commons.domain.chat.message.EndUserChatMessage
import co.lorbemex.android.commons.domain.chat.message.EndUserDocumentChatMessage
import co.lorbemex.android.commons.domain.chat.message.EndUserPhotoChatMessage
import co.lorbemex.android.commons.domain.chat.message.GreetingChatMessage
import co.lorbemex.android.commons.domain.chat.message.HumanAgentChatMessage
import co.lorbemex.android.commons.domain.chat.message.HumanAgentDocumentChatMessage
import co.lorbemex.android.commons.domain.chat.message.HumanAgentPhotoChatMessage
import co.lorbemex.android.commons.domain.chat.message.HumanAgentVideoChatMessage
import co.lorbemex.android.commons.domain.chat.message.NotificationMessage
import co.lorbemex.android.commons.domain.chat.message.QuickReplyButton
import co.lorbemex.android.commons.domain.chat.message.TransferFailedMessage
import co.lorbemex.android.commons.domain.chat.message.TransferStartedMessage
import co.lorbemex.android.commons.domain.chat.message.VideoChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentDocumentChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentPhotoChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentQuickReplyButtonsChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentQuickReplyListChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentVideoChatMessage
import co.lorbemex.android.commons.domain.chat.message.base.ChatMessage
import co.lorbemex.android.commons.libs.uson.Serializer
import co.lorbemex.android.commons.libs.uson.Uson
import co.lorbemex.android.data.model.UserData

import java.util.Date

/**
 * Holds the collaborators used for media lookup, session custom data, agent state and the active
 * chat. It also holds mutable state that persists between toMessages calls, so the result of a
 * later call can depend on which events were mapped before it and in what order.
 */
class ChatMessageMapper(
    val context: Context,
    serializer: Uson,
    val uploadRepository: MediaUploadRepository,
    val ujetContext: SessionStore,
    val agentManager: CommunicationAgentSelector,
    val chatManager: ChatPoller,
    val chatLocalIdGenerator: ChatLocalIdGenerator,
) {
    /**
     * The constructor accepts a Uson, but the property exposes it as a Serializer.
     */
    val serializer: Serializer = serializer
    /**
     * Starts at NONE. transferStarted sets it to TRANSFER_STARTED. transferFailed and
     * agentJoinedMessage set it to TRANSFER_FINISHED. memberLeft sets it to
     * COLD_TRANSFER_INITIATED, but only while it is TRANSFER_STARTED and getSortedAgents returns
     * no agents.
     */
    var transferState: TransferState = TransferState.NONE
    /**
     * Supplies the customer name substituted into greeting placeholders; when it is null or has no
     * display name, the greeting uses "Customer" instead.
     */
    var endUser: EndUser? = null
    /**
     * Not changed by this class; its current value is copied into each ChatEndedMessage built for
     * a chatEnded notification.
     */
    var chatEnded: Boolean = false

    /**
     * Returns null when source.type is not handled or required data is missing (media, buttons,
     * cards, document or a matching upload). For a noti whose event or reason is not handled, it
     * returns a list holding a single null, and a few deflection paths return an empty list, so
     * callers must handle three kinds of "nothing". The sender role is decided the same way
     * throughout: euId equal to currentId means the end user, a currentId starting with
     * virtual_agent means the virtual agent, and anything else means a human agent.
     */
    fun toMessages(
        chatId: Long,
        source: ChatMessageContent,
        userData: UserData?,
        uid: String,
        currentId: String,
        euId: String,
        createdAt: Date
    ): List<ChatMessage?>? {
        // Each branch yields this method's result directly; the nested branches that use return
        // exit the whole method with their own list.
        return when (source.type) {
            "text_template",
            "markdown_template" -> {
                // The customer name comes from endUser and defaults to "Customer" when there is no
                // end user or no display name.
                val customName = endUser?.displayName ?: "Customer"
                var content = source.content

                // A greeting_override value under external_chat_transfer in the session's custom
                // data replaces the whole server content, using the value's toString().
                // Placeholders are still substituted afterwards, so an override can contain them
                // too.
                val overriddenGreeting = ujetContext.customData?.data
                val escTransfer = overriddenGreeting?.get("external_chat_transfer")
                escTransfer?.get("greeting_override")?.apply {
                    content = toString()
                }

                PLACEHOLDERS.forEach {
                    while (content.contains(it)) {
                        content = content.replace(it, customName)
                    }
                }

                // Label shown as the greeting's sender: empty when the end user sent it, otherwise
                // the localized virtual agent or human agent label, chosen by the same currentId
                // prefix check used elsewhere.
                val agentName = when {
                    euId == currentId -> ""
                    currentId.startsWith("virtual_agent") -> context.getString(R.string.ujet_chat_virtual_agent)
                    else -> context.getString(R.string.ujet_chat_human_agent)
                }

                // The greeting always takes a new id from the generator, whatever the sender role.
                listOf(
                    GreetingChatMessage(
                        chatLocalIdGenerator.next(),
                        uid,
                        createdAt,
                        content,
                        chatId,
                        agentName)
                )
            }

            "text",
            "markdown" -> {
                // Text and markdown share one path; the format does not change which message class
                // is built.
                textMessages(
                    chatId, source, userData, uid, currentId, euId, createdAt
                )
            }

            "photo",
            "image" -> {
                // "photo" and "image" are handled identically.
                photoMessages(chatId, source, userData, uid, currentId, euId, createdAt)
            }

            "video" -> when {
                euId == currentId -> {
                    // The end user's own video is found in the upload repository by mediaId. If no
                    // upload matches, the whole call returns null and nothing is shown for it.
                    val euVideo = uploadRepository.findByMediaId(source.mediaId) ?: return null
                    listOf(
                        VideoChatMessage.createSent(source.localId, uid, createdAt, euVideo, chatId)
                    )
                }

                // Agent videos arrive as remote URLs, so a MediaFile is built with localId 0 and
                // status Uploaded. A text message carrying source.title is placed before the video
                // message, and this branch does not check whether the title is empty.
                currentId.startsWith("virtual_agent") -> {
                    val video = source.video ?: return null
                    val file = MediaFile.createRemote(
                        localId = 0,
                        type = MediaFile.Type.Video,
                        status = MediaFile.Status.Uploaded,
                        filename = video.getFileName(),
                        url = video.url
                    )
                    // The title message takes a generator id; the video message is created from
                    // uid without one.
                    val virtualAgent = getVirtualAgent(userData, uid)
                    listOf(
                        VirtualAgentChatMessage(
                            chatLocalIdGenerator.next(),
                            uid,
                            createdAt,
                            source.title,
                            virtualAgent,
                            chatId
                        ),
                        VirtualAgentVideoChatMessage.createSent(uid, createdAt, file, virtualAgent, chatId)
                    )
                }

                else -> {
                    val video = source.video ?: return null
                    val file = MediaFile.createRemote(
                        localId = 0,
                        type = MediaFile.Type.Video,
                        status = MediaFile.Status.Uploaded,
                        filename = video.getFileName(),
                        url = video.url
                    )
                    // Same pairing as the virtual-agent branch, with the sender resolved through
                    // getHumanAgent and currentId.
                    val humanAgent = getHumanAgent(userData, uid, currentId)
                    listOf(
                        HumanAgentChatMessage(
                            chatLocalIdGenerator.next(),
                            uid,
                            createdAt,
                            source.title,
                            humanAgent,
                            chatId
                        ),
                        HumanAgentVideoChatMessage.createSent(uid, createdAt, file, humanAgent, chatId)
                    )
                }
            }

            "inline_button" -> {
                // Missing buttons yield null. Items for which QuickReplyButton.fromJson returns
                // null are skipped, so a list in which every item fails still produces a message
                // with no replies.
                val buttonData = source.buttons ?: return null
                val quickReplies: MutableList<QuickReplyButton> = ArrayList()
                for (item in buttonData) {
                    val button = QuickReplyButton.fromJson(item)
                    button?.run { quickReplies.add(button) }
                }

                // Inline buttons are always attributed to the virtual agent, whatever currentId
                // is.
                val virtualAgent = getVirtualAgent(userData, uid)

                listOf(
                    VirtualAgentQuickReplyListChatMessage(
                        chatLocalIdGenerator.next(),
                        uid,
                        createdAt,
                        source.title,
                        quickReplies,
                        virtualAgent,
                        chatId
                    )
                )
            }

            "sticky_button" -> {
                // Same parsing and skipping as inline_button; only the message class differs,
                // giving VirtualAgentQuickReplyButtonsChatMessage instead of the list variant.
                val buttonData = source.buttons ?: return null
                val quickReplies: MutableList<QuickReplyButton> = ArrayList()
                for (item in buttonData) {
                    val button = QuickReplyButton.fromJson(item)
                    button?.run { quickReplies.add(button) }
                }

                val virtualAgent: VirtualAgent? = getVirtualAgent(userData, uid)

                listOf(
                    VirtualAgentQuickReplyButtonsChatMessage(
                        chatLocalIdGenerator.next(),
                        uid,
                        createdAt,
                        source.title,
                        quickReplies,
                        virtualAgent,
                        chatId
                    )
                )
            }

            "content_card" -> {
                // Null or empty cards give null, which is why the !! on cards below holds.
                if (source.cards.isNullOrEmpty()) {
                    null
                } else {
                    // Content cards keep source.localId instead of drawing an id from the
                    // generator.
                    listOf(
                        ContentCardChatMessage.createSent(
                            source.localId, uid, createdAt, source.cards!!, source.memberIdentity, chatId
                        )
                    )
                }
            }

            "document" -> {
                documentMessages(
                    chatId, source, userData, uid, currentId, euId, createdAt
                )
            }

            "noti" -> {
                // Notification events. Any event not listed below falls to listOf(null).
                when (source.event) {
                    "custom" -> {
                        // A custom notification shows the server's content text verbatim.
                        val message = NotificationMessage(
                            chatLocalIdGenerator.next(),
                            uid,
                            createdAt,
                            source.content,
                            source.memberIdentity,
                            chatId
                        )

                        listOf(message)
                    }

                    "chatEnded" -> {
                        // Carries the timeout from the source and the mapper's current chatEnded
                        // flag.
                        val message = ChatEndedMessage(
                            chatLocalIdGenerator.next(),
                            uid,
                            createdAt,
                            source.timeout,
                            context.getString(R.string.ujet_chat_notification_ended),
                            chatId,
                            chatEnded
                        )

                        listOf(message)
                    }

                    "transferFailed" -> {
                        // A failed transfer ends the transfer lifecycle, so a later memberLeft
                        // cannot mark a cold transfer until a new transferStarted arrives.
                        transferState = TransferState.TRANSFER_FINISHED
                        val notificationMessage = TransferFailedMessage(
                            chatLocalIdGenerator.next(),
                            createdAt,
                            uid,
                            chatId
                        )
                        listOf(notificationMessage)
                    }

                    "transferAccepted" -> {
                        // Shares agentJoinedMessage with escalationAccepted, which also sets
                        // transferState to TRANSFER_FINISHED.
                        listOf(agentJoinedMessage(source, uid, createdAt, chatId))
                    }

                    "transferStarted" -> {
                        // This has to be mapped before the matching memberLeft for the
                        // cold-transfer check there to fire.
                        transferState = TransferState.TRANSFER_STARTED
                        val template = context.getString(R.string.ujet_chat_notification_transfer_start)
                        // The transfer target's display name fills the template's placeholder.
                        val content = String.format(template, source.agent?.displayName)
                        val transferStartMessage = TransferStartedMessage(
                            chatLocalIdGenerator.next(),
                            uid,
                            createdAt,
                            content,
                            chatId
                        )
                        listOf(transferStartMessage)
                    }

                    "chatDismissed" -> {
                        // Carries source.status through to the dismissed message.
                        listOf(
                            ChatDismissedChatMessage(
                                chatLocalIdGenerator.next(),
                                uid,
                                createdAt,
                                chatId,
                                source.status
                            )
                        )
                    }
                    "memberLeft" -> {
                        // Records state 2 for the departing member before the check below calls
                        // getSortedAgents.
                        agentManager.userStates[source.memberIdentity] = 2
                        // A member leaving after a transfer has started, with getSortedAgents
                        // returning no agents, is treated as the start of a cold transfer.
                        if (transferState == TransferState.TRANSFER_STARTED &&
                            agentManager.getSortedAgents().isEmpty()) {
                            transferState = TransferState.COLD_TRANSFER_INITIATED
                        }

                        // The notification names the departing member from source.memberName.
                        val content = String.format(context.getString(R.string.ujet_chat_notification_agent_left), source.memberName)
                        listOf(
                            NotificationMessage(
                                chatLocalIdGenerator.next(),
                                uid,
                                createdAt,
                                content,
                                source.memberIdentity,
                                chatId
                            )
                        )
                    }

                    "verificationRequested" -> {
                        // This event and the request and co-browse events below each map to a
                        // single NotificationMessage with a fixed localized string, attributed to
                        // source.memberIdentity.
                        listOf(
                            NotificationMessage(
                                chatLocalIdGenerator.next(),
                                uid,
                                createdAt,
                                context.getString(R.string.ujet_chat_notification_verification),
                                source.memberIdentity,
                                chatId
                            )
                        )
                    }

                    "screenshotRequested" -> {
                        listOf(
                            NotificationMessage(
                                chatLocalIdGenerator.next(),
                                uid,
                                createdAt,
                                context.getString(R.string.ujet_chat_notification_screenshot_requested),
                                source.memberIdentity,
                                chatId
                            )
                        )
                    }

                    "photoRequested" -> {
                        listOf(
                            NotificationMessage(
                                chatLocalIdGenerator.next(),
                                uid,
                                createdAt,
                                context.getString(R.string.ujet_chat_notification_photo_requested),
                                source.memberIdentity,
                                chatId
                            )
                        )
                    }

                    "videoRequested" -> {
                        listOf(
                            NotificationMessage(
                                chatLocalIdGenerator.next(),
                                uid,
                                createdAt,
                                context.getString(R.string.ujet_chat_notification_video_requested),
                                source.memberIdentity,
                                chatId
                            )
                        )
                    }

                    "cobrowseStarted" -> {
                        listOf(
                            NotificationMessage(
                                chatLocalIdGenerator.next(),
                                uid,
                                createdAt,
                                context.getString(R.string.ujet_chat_notification_cobrowse_session_started),
                                source.memberIdentity,
                                chatId
                            )
                        )
                    }

                    "cobrowseEnded" -> {
                        listOf(
                            NotificationMessage(
                                chatLocalIdGenerator.next(),
                                uid,
                                createdAt,
                                context.getString(R.string.ujet_chat_notification_cobrowse_session_ended),
                                source.memberIdentity,
                                chatId
                            )
                        )
                    }

                    "cobrowseFailed" -> {
                        listOf(
                            NotificationMessage(
                                chatLocalIdGenerator.next(),
                                uid,
                                createdAt,
                                context.getString(R.string.ujet_chat_notification_cobrowse_session_failed),
                                source.memberIdentity,
                                chatId
                            )
                        )
                    }

                    "cobrowseRequestedFromEndUser" -> {
                        listOf(
                            NotificationMessage(
                                chatLocalIdGenerator.next(),
                                uid,
                                createdAt,
                                context.getString(R.string.ujet_chat_notification_cobrowse_session_request_sent),
                                source.memberIdentity,
                                chatId
                            )
                        )
                    }

                    "cobrowseRequestedFromAgent" -> {
                        val template = context.getString(R.string.ujet_chat_notification_cobrowse_session_request_received)
                        // Unlike transferStarted, this fills the template with the agent's name
                        // rather than its displayName.
                        val content = String.format(template, source.agent?.name)
                        listOf(
                            NotificationMessage(
                                chatLocalIdGenerator.next(),
                                uid,
                                createdAt,
                                content,
                                source.memberIdentity,
                                chatId
                            )
                        )
                    }

                    "escalationFailed" -> {
                        // Reports that a virtual agent escalation failed, without changing
                        // transferState.
                        listOf(
                            NotificationMessage(
                                chatLocalIdGenerator.next(),
                                uid,
                                createdAt,
                                context.getString(R.string.ujet_chat_notification_va_escalation_failed),
                                source.memberIdentity,
                                chatId
                            )
                        )
                    }

                    "taskVaStarted" -> {
                        // Tells the chat manager a task virtual agent is running. This start
                        // message formats agent name then task name; the finish messages below
                        // pass task name then agent name.
                        chatManager.taskVaEnabled = true
                        listOf(
                            NotificationMessage(
                                chatLocalIdGenerator.next(),
                                uid,
                                createdAt,
                                context.getString(
                                    R.string.ujet_chat_task_va_started,
                                    source.agent?.name,
                                    source.name),
                                source.memberIdentity,
                                chatId
                            )
                        )
                    }

                    "taskVaFinished" -> {
                        // The flag is cleared before the reason is checked, so an unrecognised
                        // reason still clears it even though that reason yields listOf(null).
                        chatManager.taskVaEnabled = false
                        // Task name and agent name fill each finish template in that same order.
                        val name = source.name
                        val agentName = source.agent?.name
                        return when (source.reason) {
                            "finished" -> {
                                listOf(
                                    NotificationMessage(
                                        chatLocalIdGenerator.next(),
                                        uid,
                                        createdAt,
                                        context.getString(
                                            R.string.ujet_chat_task_va_finished,
                                            name,
                                            agentName),
                                        source.memberIdentity,
                                        chatId
                                    )
                                )
                            }

                            "failed" -> {
                                listOf(
                                    NotificationMessage(
                                        chatLocalIdGenerator.next(),
                                        uid,
                                        createdAt,
                                        context.getString(
                                            R.string.ujet_chat_task_va_failed,
                                            name,
                                            agentName),
                                        source.memberIdentity,
                                        chatId
                                    )
                                )
                            }

                            "interrupted",
                            "cancelled" -> {
                                // "interrupted" and "cancelled" share one localized string.
                                listOf(
                                    NotificationMessage(
                                        chatLocalIdGenerator.next(),
                                        uid,
                                        createdAt,
                                        context.getString(
                                            R.string.ujet_chat_task_va_interrupted,
                                            name,
                                            agentName),
                                        source.memberIdentity,
                                        chatId
                                    )
                                )
                            }

                            "dismissed" -> {
                                listOf(
                                    NotificationMessage(
                                        chatLocalIdGenerator.next(),
                                        uid,
                                        createdAt,
                                        context.getString(
                                            R.string.ujet_chat_task_va_dismissed,
                                            name,
                                            agentName),
                                        source.memberIdentity,
                                        chatId
                                    )
                                )
                            }

                            else -> listOf(null)
                        }
                    }

                    "escalationStarted" -> {
                        // Five escalation reasons share the generic escalation text and
                        // payload_failure has its own; any other reason, including null, yields
                        // listOf(null).
                        return when (source.escalationReason) {
                            "by_virtual_agent",
                            "unknown",
                            "could_not_resume",
                            "by_end_user_ask",
                            "by_end_user_message" -> {
                                listOf(
                                    NotificationMessage(
                                        chatLocalIdGenerator.next(),
                                        uid,
                                        createdAt,
                                        context.getString(R.string.ujet_chat_notification_va_escalation),
                                        source.memberIdentity,
                                        chatId
                                    )
                                )
                            }

                            "payload_failure" -> {
                                listOf(
                                    NotificationMessage(
                                        chatLocalIdGenerator.next(),
                                        uid,
                                        createdAt,
                                        context.getString(R.string.ujet_chat_va_payload_failure),
                                        source.memberIdentity,
                                        chatId
                                    )
                                )
                            }

                            else -> listOf(null)
                        }
                    }

                    "escalationDeflected" -> {
                        // Only after_hours and over_capacity deflections are handled. Other types,
                        // and the cases logged as not handled, fall through to listOf(null) after
                        // this block.
                        when (source.deflection?.type) {
                            "after_hours",
                            "over_capacity" -> {
                                // Deflection choices are built only while the virtual agent is the
                                // current sender and an escalation id exists, because the email
                                // and continue buttons carry that id.
                                if (!currentId.startsWith("virtual_agent") ||
                                    source.escalationId == null) {
                                    // Logs the whole source for diagnosis; the message list for
                                    // this case ends up as listOf(null).
                                    Logger2.warning("escalationDeflected not handled: $source")
                                } else {
                                    // The deflection flag is true only for after_hours, and the
                                    // display flag is true only for after_hours with options
                                    // present. So over_capacity never takes the early return
                                    // below, even when it has no options.
                                    val deflection: Boolean =
                                        source.deflection?.type == "after_hours"
                                    val deflectionOptions: DeflectionOptions? =
                                        source.deflection?.options
                                    val shouldDisplayDeflectionAfterHoursOption: Boolean =
                                        deflection && deflectionOptions != null

                                    var content: String
                                    // Resolved once and used both for the early return and for the
                                    // final quick reply list.
                                    val virtualAgent: VirtualAgent? = getVirtualAgent(userData, uid)

                                    // After-hours with no options becomes a single plain
                                    // virtual-agent message with no buttons.
                                    if (deflection && !shouldDisplayDeflectionAfterHoursOption) {
                                        content = context.getString(R.string.ujet_chat_va_payload_failure_no_deflection)
                                        return listOf(
                                            VirtualAgentChatMessage(
                                                chatLocalIdGenerator.next(),
                                                uid,
                                                createdAt,
                                                content,
                                                virtualAgent,
                                                chatId
                                            )
                                        )
                                    }

                                    // Buttons are added in this order: email when enabled, then
                                    // each external link, then "continue with virtual agent",
                                    // which is always last.
                                    val quickReplies = ArrayList<QuickReplyButton>()

                                    // The email option must be exactly true; null or false adds no
                                    // email button.
                                    if (source.deflection?.options?.email == true) {
                                        val button: String = context.getString(
                                            R.string.ujet_chat_va_continue_email)
                                        source.deflection?.type ?: return emptyList()
                                        // The chat's email address is passed as-is and can be null
                                        // when there is no chat.
                                        val emailAddress = chatManager.chat?.emailAddress
                                        source.escalationId ?: return emptyList()
                                        quickReplies.add(DeflectToEmailButton(
                                            button,
                                            source.deflection?.type!!,
                                            emailAddress,
                                            source.escalationId!!))
                                    }

                                    // External Deflection Links for ESCALATION_DEFLECTED notification
                                    val externalDeflectionLinkSettingsDeflection: ExternalDeflectionLinkSettings? = source.deflection?.options?.externalDeflectionLink
                                    // Links are added only when the setting is enabled and
                                    // rendered links exist.
                                    if (externalDeflectionLinkSettingsDeflection?.enabled == true) {
                                        externalDeflectionLinkSettingsDeflection.deflectionLinkRendered?.let { list ->
                                            list.forEach { link->
                                                val linkDisplayName: String = link.displayName ?: return@forEach
                                                // A link missing its display name or url is skipped
                                                // on its own; the other links are still added.
                                                val deflectionType: String = source.deflection?.type ?: return@forEach
                                                val url = link.url ?: return@forEach
                                                quickReplies.add(
                                                    DeflectToEDLButton(linkDisplayName,
                                                        deflectionType,
                                                        url)
                                                )
                                            }
                                        }
                                    }

                                    // The continue-with-virtual-agent button appears in every
                                    // deflection list built here and carries the escalation id.
                                    val button: String = context.getString(
                                        R.string.ujet_chat_va_continue_va)
                                    source.escalationId ?: return emptyList()
                                    quickReplies.add(
                                        DeflectToVirtualAgentButton(
                                            button,
                                            source.escalationId!!))

                                    // after_hours uses a fixed text. over_capacity shows
                                    // waitEstimation divided by 60 with integer division, raised
                                    // to at least 1: 150 gives 2, 30 gives 0 and is raised to 1,
                                    // and a missing value counts as 0 and also shows 1.
                                    content =
                                        when (source.deflection?.type) {
                                            "after_hours" -> {
                                                context.getString(R.string.ujet_chat_va_after_hours_deflect)
                                            }
                                            else -> {
                                                val waitEstimation =
                                                    source.deflection?.waitEstimation ?: 0
                                                val tmp = (waitEstimation / 60).coerceAtLeast(1)
                                                context.getString(R.string.ujet_chat_va_overcap_deflect, tmp)
                                            }
                                        }

                                    // The deflection text and its buttons are shown together as
                                    // one quick reply list from the virtual agent.
                                    return listOf(
                                        VirtualAgentQuickReplyListChatMessage(
                                            chatLocalIdGenerator.next(),
                                            uid,
                                            createdAt,
                                            content,
                                            quickReplies,
                                            virtualAgent,
                                            chatId
                                        )
                                    )
                                }
                            }
                        }

                        // Reached for unhandled deflection types and for the logged cases above.
                        listOf(null)
                    }

                    "escalationAccepted" -> {
                        // An accepted escalation is rendered like an accepted transfer and also
                        // finishes the transfer state.
                        listOf(agentJoinedMessage(source, uid, createdAt, chatId))
                    }

                    else -> listOf(null)
                }
            }

            else -> null
        }
    }

    /**
     * Builds the agent-joined notification for transferAccepted and escalationAccepted, and marks
     * the transfer finished as a side effect. The joining name comes from toAgent when it is
     * present, otherwise from toVirtualAgent.
     */
    private fun agentJoinedMessage(source: ChatMessageContent,
        uid: String,
        createdAt: Date,
        chatId: Long
    ): ChatMessage {
        transferState = TransferState.TRANSFER_FINISHED
        val content = String.format(context.getString(R.string.ujet_chat_notification_agent_joined),
            if (source.toAgent != null) source.toAgent!!.displayName else source.toVirtualAgent?.displayName)
        val message = NotificationMessage(
            chatLocalIdGenerator.next(),
            uid,
            createdAt,
            content,
            source.memberIdentity,
            chatId,
        )
        return message
    }

    /**
     * Builds exactly one message. End-user text keeps source.localId, while virtual and human
     * agent text each draw a new id from the generator.
     */
    private fun textMessages(
        chatId: Long,
        source: ChatMessageContent,
        userData: UserData?,
        uid: String,
        currentId: String,
        euId: String,
        createdAt: Date
    ): List<ChatMessage>? {
        val item = when {
            euId == currentId -> {
                EndUserChatMessage.createSent(
                    source.localId, uid, createdAt, source.content, chatId
                )
            }

            currentId.startsWith("virtual_agent") -> {
                val virtualAgent = getVirtualAgent(userData, uid)
                VirtualAgentChatMessage(
                    chatLocalIdGenerator.next(),
                    uid,
                    createdAt,
                    source.content,
                    virtualAgent,
                    chatId
                )
            }

            else -> {
                val humanAgent = getHumanAgent(userData, uid, currentId)
                HumanAgentChatMessage(
                    chatLocalIdGenerator.next(),
                    uid,
                    createdAt,
                    source.content,
                    humanAgent,
                    chatId
                )
            }
        }
        return listOf(item)
    }

    /**
     * Returns null when the end user's upload cannot be found or an agent message carries no
     * image.
     */
    private fun photoMessages(
        chatId: Long,
        source: ChatMessageContent,
        userData: UserData?,
        uid: String,
        currentId: String,
        euId: String,
        createdAt: Date
    ): List<ChatMessage>? {
        when {
            euId == currentId -> {
                // Reloads the repository's files, then scans mediaFiles while holding that list's
                // lock, so the scan does not run alongside other code that locks the same list.
                uploadRepository.loadFiles()
                val file = synchronized(uploadRepository.mediaFiles) {
                    // Files without a mediaId never match, even when source.mediaId is also null.
                    uploadRepository.mediaFiles.firstOrNull { it.mediaId != null && it.mediaId == source.mediaId }
                } ?: return null
                return listOf(
                    EndUserPhotoChatMessage.createSent(
                        source.localId, uid, createdAt, file, chatId
                    )
                )
            }

            currentId.startsWith("virtual_agent") -> {
                // The image is checked before the agent is resolved; the human branch below
                // resolves the agent first.
                val image = source.image ?: return null
                val virtualAgent = getVirtualAgent(userData, uid)
                val file = MediaFile.createRemote(
                    localId = 0,
                    type = MediaFile.Type.Photo,
                    status = MediaFile.Status.Uploaded,
                    filename = image.getFileName(),
                    url = image.url
                )
                // The title message and the photo message both take a generator id before the
                // title is checked, so the counter advances by 2 even when only the photo is
                // returned.
                val textMessage = VirtualAgentChatMessage(
                    chatLocalIdGenerator.next(),
                    uid,
                    createdAt,
                    source.title,
                    virtualAgent,
                    chatId
                )
                val photoMessage = VirtualAgentPhotoChatMessage.createSent(
                    chatLocalIdGenerator.next(),
                    uid,
                    createdAt,
                    file,
                    virtualAgent,
                    chatId,
                )

                // An empty title drops the text message and leaves just the photo.
                return when {
                    textMessage.message.isNotEmpty() -> {
                        listOf(textMessage, photoMessage)
                    }

                    else -> {
                        listOf(photoMessage)
                    }
                }
            }

            else -> {
                // Human-agent counterpart, with the same pairing and empty-title rule and the
                // sender from getHumanAgent.
                val humanAgent = getHumanAgent(userData, uid, currentId)
                val image = source.image ?: return null
                val file = MediaFile.createRemote(
                    localId = 0,
                    type = MediaFile.Type.Photo,
                    status = MediaFile.Status.Uploaded,
                    filename = image.getFileName(),
                    url = image.url
                )
                val textMessage = HumanAgentChatMessage(
                    chatLocalIdGenerator.next(),
                    uid,
                    createdAt,
                    source.title,
                    humanAgent,
                    chatId
                )
                val photoMessage = HumanAgentPhotoChatMessage.createSent(
                    chatLocalIdGenerator.next(),
                    uid,
                    createdAt,
                    file,
                    humanAgent,
                    chatId,
                )

                return when {
                    textMessage.message.isNotEmpty() -> {
                        listOf(textMessage, photoMessage)
                    }

                    else -> {
                        listOf(photoMessage)
                    }
                }
            }
        }
    }

    /**
     * With userData, builds the virtual agent from it. The id falls back to uid parsed as an Int,
     * so uid must be numeric when userData has no id, and a missing name or avatar becomes an
     * empty string. Without userData, returns the chat's current virtual agent, or null when there
     * is no chat.
     */
    private fun getVirtualAgent(userData: UserData?, uid: String): VirtualAgent? {
        return if (userData != null) {
            val userId = userData.getId() ?: uid.toInt()
            VirtualAgent(userId, userData.getName() ?: "", userData.getAvatarUrl() ?: "")
        } else {
            chatManager.chat?.virtualAgent
        }
    }

    /**
     * Uses the same id and name fallbacks as getVirtualAgent, but passes the avatar URL through
     * unchanged, including null. Without userData, it looks currentId up in the agent manager's
     * agents, giving null for an unknown id.
     */
    private fun getHumanAgent(userData: UserData?, uid: String, currentId: String): Agent? {
        return if (userData != null) {
            val userId = userData.getId() ?: uid.toInt()
            Agent(userId, userData.getName() ?: "", userData.getAvatarUrl())
        } else {
            agentManager.agents[currentId]
        }
    }

    /**
     * Public method that builds document messages. The MediaFile keeps source.localId and the
     * document's own file type. Every message here, including both parts of an agent pair, reuses
     * source.localId rather than drawing from the generator. Unlike photos, the title message is
     * included even when the title is empty.
     */
    @SuppressLint("Range")
    fun documentMessages(
        chatId: Long,
        source: ChatMessageContent,
        userData: UserData?,
        uid: String,
        currentId: String,
        euId: String,
        createdAt: Date
    ): List<ChatMessage>? {
        // A missing document yields null before any file or agent is built.
        val doc = source.document ?: return null
        val virtualAgent: VirtualAgent?
        val humanAgent: Agent?
        val file = MediaFile.createRemote(
            localId = source.localId,
            type = doc.fileType,
            status = MediaFile.Status.Uploaded,
            filename = doc.getFileName(),
            url = doc.url
        )
        // The same remote file is shared by whichever branch is taken, including the end-user
        // branch.
        return when {
            euId == currentId -> {
                listOf(EndUserDocumentChatMessage.createSent(
                    source.localId, uid, createdAt, file, chatId
                ))
            }
            currentId.startsWith("virtual_agent") -> {
                // Assigned only in this branch; the human-agent branch assigns its own variable.
                virtualAgent = getVirtualAgent(userData, uid)
                listOf(
                    VirtualAgentChatMessage(
                        localId = source.localId,
                        sid = uid,
                        timestamp = createdAt,
                        rawMessage = source.title,
                        virtualAgent = virtualAgent,
                        sequenceNumber = chatId
                    ),
                    VirtualAgentDocumentChatMessage.createSent(
                        localId = source.localId,
                        sid = uid,
                        timestamp = createdAt,
                        mediaFile = file,
                        agent = virtualAgent,
                        sequenceNumber = chatId,
                    )
                )
            }
            else -> {
                // The title and document messages share source.localId and chatId.
                humanAgent = getHumanAgent(userData, uid, currentId)
                listOf(
                    HumanAgentChatMessage(
                        source.localId,
                        uid,
                        createdAt,
                        source.title,
                        humanAgent,
                        chatId
                    ),
                    HumanAgentDocumentChatMessage.createSent(
                        localId = source.localId,
                        sid = uid,
                        timestamp = createdAt,
                        mediaFile = file,
                        agent = humanAgent,
                        sequence = chatId,
                    )
                )
            }
        }
    }

    companion object {
        @JvmField
        val PLACEHOLDERS = arrayOf("@{END_USER}", "{{END_USER}}")
    }
}
