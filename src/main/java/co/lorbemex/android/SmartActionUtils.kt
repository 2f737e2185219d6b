/*
 * Helpers for the four smart action types "text", "verification", "photo" and "video", each backed
 * by a single instance fetched from `ServiceLocator`. `cancelSmartAction` marks one as canceled
 * and caches it. `sendSmartActionStatus` sends a status update to the in-session endpoint while an
 * agent request is ongoing, and otherwise to the pre-session endpoint through
 * `sendPreSessionAction`.
 */
package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Any type outside the four known strings returns early, so nothing is marked canceled or cached.
 */
internal fun cancelSmartAction(smartActionType: String) {
    val smartAction: TaskItem
    when(smartActionType) {
        "text" -> {
            smartAction = ServiceLocator.get(TextAttachment::class.java) as TextAttachment
            smartAction.status = "canceled"
        }
        "verification" -> {
            smartAction = ServiceLocator.get(VerificationSmartAction::class.java) as VerificationSmartAction
            smartAction.status = "canceled"
        }
        "photo" -> {
            smartAction = ServiceLocator.get(PhotoSmartAction::class.java) as PhotoSmartAction
            smartAction.status = "canceled"
        }
        "video" -> {
            smartAction = ServiceLocator.get(VideoAttachments::class.java) as VideoAttachments
            smartAction.status = "canceled"
        }
        else -> return
    }
    // Cache the updated smart action
    SmartActionManager.saveSmartActionCache(smartAction)
}

/**
 * In the in-session branch, nothing is sent when there is no ongoing communication, and the
 * communication's status text must be non-null because it is forced with `!!`.
 */
internal fun sendSmartActionStatus(apiManager: UjetApiClient, localRepository: LocalRepository, type: String?, status: String) {
    if (localRepository.isOngoingSmartActionAgentRequest) {
        // If in call with agent, send status update to agent
        val ongoingCommunication = localRepository.ongoingCommunication
        if (ongoingCommunication != null) {
            val commType = ongoingCommunication.getStatusText()
            val commId = ongoingCommunication.id
            val smartActionId = localRepository.ongoingSmartActionId
            val sessionStatus = InSessionStatusRequest(status)
            val callback = SmartActionStatusCallback(commType!!, commId, smartActionId, status)
            apiManager.sendInSessionSmartActionStatus(commType, commId, smartActionId, sessionStatus, callback)
        }
    } else {
        // Otherwise report it as a pre-session smart action status
        sendPreSessionAction(apiManager, localRepository, type, status, 0)
    }
}

/**
 * Nothing is sent when there is no ongoing communication, when `type` is null or unknown, or when
 * that action has no `notifiedAt`. `completedAt` may still be null. The communication's status
 * text must be non-null because it is forced with `!!`.
 */
internal fun sendPreSessionAction(apiManager: UjetApiClient, localRepository: LocalRepository, type: String?, status: String, flagVal: Int) {
    val ongoingCommunication = localRepository.getOngoingCommunication()
    if (ongoingCommunication != null) {
        val commType: String? = ongoingCommunication.getStatusText()
        val commId: Int = ongoingCommunication.id
        if (type == null) {
            return
        }
        val createdAt = when (type) {
            "text" -> (ServiceLocator.get(TextAttachment::class.java) as TextAttachment).notifiedAt
            "verification" -> (ServiceLocator.get(VerificationSmartAction::class.java) as VerificationSmartAction).notifiedAt
            "photo" -> (ServiceLocator.get(PhotoSmartAction::class.java) as PhotoSmartAction).notifiedAt
            "video" -> (ServiceLocator.get(VideoAttachments::class.java) as VideoAttachments).notifiedAt
            else -> null
        }
        if (createdAt == null) {
            return
        }
        val completedAt = when (type) {
            "text" -> (ServiceLocator.get(TextAttachment::class.java) as TextAttachment).endedAt
            "verification" -> (ServiceLocator.get(VerificationSmartAction::class.java) as VerificationSmartAction).endedAt
            "photo" -> (ServiceLocator.get(PhotoSmartAction::class.java) as PhotoSmartAction).endedAt
            "video" -> (ServiceLocator.get(VideoAttachments::class.java) as VideoAttachments).endedAt
            else -> null
        }
        val data = PreSessionResponse.SmartActionData(
                type,
                createdAt,
                completedAt,
                !SmartActionManager.photoRequestShown,
                flagVal,
                status)

        val sendData = PreSessionResponse()
        sendData.setSmartActionData(data)

        val callback = SmartActionStatusCallback2()
        apiManager.sendPreSessionSmartActionStatus(commType!!, commId, sendData, callback)
    }
}

/**
 * Produces whole-second UTC time with a literal Z. A new formatter is built on every call, so no
 * shared instance needs locking.
 */
internal fun getUtcTimestamp(): String {
    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
    sdf.timeZone = TimeZone.getTimeZone("UTC")
    return sdf.format(Date())
}
