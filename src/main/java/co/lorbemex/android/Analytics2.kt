/*
 * Holds the shared collaborators and the current ongoing communication as one singleton, and
 * reports smart-action results to the server. Text and verification are sent as HTTP POSTs built
 * from the ongoing communication's status text and id. Their callbacks report finished or failed
 * through sendCommunicationStatus. Media goes through mediaUploader. For chat, incoming-call or
 * email channels, a photo or video also records a completed smart action through startSmartAction,
 * which stamps an attachment from ServiceLocator, caches it in SmartActionManager and notifies the
 * listener. Every lateinit field must be assigned before a method that reads it runs.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.domain.MediaFile
import co.lorbemex.android.data.LocalRepository

internal object Analytics2 {

    lateinit var localRepository: LocalRepository
    /**
     * Supplies the base URL, serializer and request runner for the text and verification posts,
     * and is handed on to both status senders.
     */
    lateinit var apiManager: UjetApiClient
    /**
     * When null, sendText and sendVerification return silently, and sendMedia logs a warning and
     * skips the upload.
     */
    var ongoingCommunication: ActionPayload? = null
    lateinit var mediaUploader: MediaUploader

    /**
     * A null status sends nothing, because the elvis return leaves before sendPreSessionAction is
     * called.
     */
    fun sendCommunicationStatus(smartActionType: String, status: String?) {
        sendPreSessionAction(apiManager, localRepository, smartActionType, status ?: return, 0)
    }

    fun sendCommunicationStatusNow(commType: String, commId: String) {
        sendSmartActionStatus(apiManager, localRepository, commType, commId)
    }

    /**
     * Each supported type takes its attachment object from ServiceLocator and stamps endedAt.
     * Verification and text are also marked completed with status finished. Unsupported types are
     * logged and dropped without touching the cache, the listener or the pending flag.
     */
    fun startSmartAction(type: RequestType, text: String?, listener: StateListener?) {
        val attachment: TaskItem
        when (type) {
            RequestType.PHOTO -> {
                attachment = ServiceLocator[PhotoSmartAction::class.java]
                attachment.apply { endedAt = getUtcTimestamp() }
                SmartActionManager.lazyPushEventProvider
            }
            RequestType.VIDEO -> {
                attachment = ServiceLocator[VideoAttachments::class.java]
                attachment.apply { endedAt = getUtcTimestamp() }
                SmartActionManager.lazyPushEventProvider
            }
            RequestType.VERIFY -> {
                attachment = ServiceLocator[VerificationSmartAction::class.java]
                attachment.apply {
                    isCompleted = true
                    markVerified()
                    status = "finished"
                    endedAt = getUtcTimestamp()
                }
                SmartActionManager.lazyPushEventProvider
            }
            RequestType.TEXT -> {
                attachment = ServiceLocator[TextAttachment::class.java]
                attachment.apply {
                    // Because apply is inline, a null text returns from startSmartAction itself,
                    // so nothing is cached and the listener is not told.
                    this.text = text ?: return
                    isCompleted = true
                    status = "finished"
                    endedAt = getUtcTimestamp()
                }
                SmartActionManager.lazyPushEventProvider
            }
            else -> {
                Logger2.warning("Smart action type not supported: $type")
                return
            }
        }
        // This is reached only after a supported branch filled the attachment. The cache is saved
        // before the listener gets (type, true) and before the pending-input flag is raised.
        SmartActionManager.saveSmartActionCache(attachment)
        listener?.onStateChanged(type, true)
        SmartActionManager.isPendingInputText = true
    }

    fun sendText(text: String) {
        // Nothing is sent without an ongoing communication or when its status text is null. That
        // text becomes the commType path segment.
        val ongoing = ongoingCommunication ?: return
        val apiManager = this.apiManager
        val type = ongoing.getStatusText() ?: return
        val commId = ongoing.id

        var smartActionId: Int? = null
        // A zero or negative stored id counts as no smart action, so the request carries null
        // instead.
        if (localRepository.ongoingSmartActionId > 0) {
            smartActionId = localRepository.ongoingSmartActionId
        }
        val request = SmartActionRequest(text, smartActionId)
        val callback = object : ResponseCallback<Map<*, *>> {
            override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
                sendCommunicationStatus("text", "failed")
            }

            override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<Map<*, *>>) {
                sendCommunicationStatus("text", "finished")
            }
        }
        // For a status text of chat and an id of 42, the path becomes chat/42/text under baseUrl.
        val httpRequest = HttpRequest2.Builder(
                apiManager.baseUrl,
                "{commType}/{commId}/text",
                HttpMethod.Post
        )
                .pathParam(type, "commType")
                .pathParam(commId, "commId")
                .body(apiManager.serializer.serialize(request))
                .build()
        // The request is enqueued rather than run inline. onResponse reports the text as finished
        // and onFailure reports it as failed.
        apiManager.apiRunner.enqueue(httpRequest, Map::class.java, callback)
    }

    fun sendMedia(mediaType: MediaFile.Type?, channelIsDeflection: Boolean, listener: StateListener?) {
        if (ongoingCommunication != null) {
            // A null mediaType returns from the whole method here, so neither the upload nor the
            // smart-action step runs.
            mediaUploader.uploadMedia(ongoingCommunication!!, mediaType ?: return, localRepository.ongoingSmartActionId)
        } else {
            Logger2.warning("No ongoing communication but tried to send %s", mediaType)
        }
        // Deflection channels and calls without a listener stop after the upload attempt.
        if (channelIsDeflection || listener == null) return

        val type = SmartActionManager.communicationType
        if (type == CommunicationType.Chat || type == CommunicationType.IncomingCall || SmartActionManager.channelType == ChannelType.ChannelEmail) {
            // A null mediaType can reach this point only when there was no ongoing communication.
            if (mediaType == null) return
            var smartActionType: RequestType? = null
            when (mediaType) {
                MediaFile.Type.Photo -> smartActionType = RequestType.PHOTO
                MediaFile.Type.Video -> smartActionType = RequestType.VIDEO
                else -> {}
            }
            // Only Photo and Video map to a request type, and other media types end here. For
            // example, Photo leads to startSmartAction(PHOTO, null, listener).
            if (smartActionType == null) return
            startSmartAction(smartActionType, null, listener)
        }
    }

    fun sendVerification() {
        // This follows the same flow as sendText, but posts a verification body to
        // {commType}/{commId}/verification and reports the verification status instead.
        val ongoing = ongoingCommunication ?: return
        val apiManager = this.apiManager
        val type = ongoing.getStatusText() ?: return
        val commId = ongoing.id

        var smartActionId: Int? = null
        if (localRepository.ongoingSmartActionId > 0) {
            smartActionId = localRepository.ongoingSmartActionId
        }
        val request = SmartActionVerification(smartActionId)
        val callback = object : ResponseCallback<VerificationResponse> {
            override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
                sendCommunicationStatus("verification", "failed")
            }

            override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<VerificationResponse>) {
                sendCommunicationStatus("verification", "finished")
            }
        }
        val httpRequest = HttpRequest2.Builder(
                apiManager.baseUrl,
                "{commType}/{commId}/verification",
                HttpMethod.Post
        )
                .pathParam(type, "commType")
                .pathParam(commId, "commId")
                .body(apiManager.serializer.serialize(request))
                .build()
        apiManager.apiRunner.enqueue(httpRequest, VerificationResponse::class.java, callback)
    }
}
