/*
 * Builds the REST requests of a session against the configured endpoint URL. It hands each request
 * to the request dispatcher, which decodes the reply into the given type and reports to the
 * caller's callback. Request bodies come from the shared serializer, except task VA messages,
 * which serialize themselves. File uploads skip the dispatcher: they run on the I/O executor
 * against the upload form's own URL. Some methods adapt their callbacks: TaskCallbackAdapter wraps
 * task callbacks, the deflected-event call maps status codes to success or error, and call
 * creation goes through CallsResponseCallback.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.clean.entity.menu.Menu
import co.lorbemex.android.commons.domain.MediaFile
import co.lorbemex.android.commons.libs.uson.Serializer
import co.lorbemex.android.commons.libs.uson.Uson
import co.lorbemex.android.commons.domain.chat.message.TaskVaChatMessage
import co.lorbemex.android.commons.domain.chat.message.base.SendableChatMessage
import co.lorbemex.android.data.model.ChatHistory
import co.lorbemex.android.internal.UjetConfig
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportFactory

class UjetApiClient(
    configuration: UjetConfig,
    private val appExecutors: ThreadManager,
    serializer: Uson,
    private val ujetContext: SessionStore,
    val apiRunner: RequestDispatcher
) : MarkerInterface {

    companion object {
        @JvmField
        var instance: UjetApiClient? = null
    }

    val baseUrl: String
    val serializer: Serializer

    init {
        baseUrl = configuration.endpointUrl
        Logger2.checkDomainTrust(baseUrl)
        this.serializer = serializer
    }

    fun getCall(id: Int, callback: ResponseCallback<Call2>) {
        // pathParam binds the value to the matching {callId} placeholder, e.g. id 42 gives
        // calls/42.
        val request = HttpRequest2.Builder(baseUrl, "calls/{callId}", HttpMethod.Get)
            .pathParam(id, "callId")
            .build()
        apiRunner.enqueue(request, Call2::class.java, callback)
    }

    fun getMenu(language: String, directAccessKey: String?, callback: ResponseCallback<Array<Menu>>) {
        val builder = HttpRequest2.Builder(baseUrl, "menus", HttpMethod.Get)
            .queryParam(language, "lang")
        // The key parameter is sent only when a direct access key is given; lang is always sent.
        directAccessKey?.let { builder.queryParam(it, "key") }
        apiRunner.enqueue(builder.build(), Array<Menu>::class.java, callback)
    }

    /**
     * This requests the same endpoint as getCallWaitTime; this version takes a nullable callback.
     */
    fun getWaitTimes(id: Int, callback: ResponseCallback<ChannelSettings>?, language: String) {
        val request = HttpRequest2.Builder(baseUrl, "menus/{menuId}/wait_times", HttpMethod.Get)
            .pathParam(id, "menuId")
            .queryParam(language, "lang")
            .build()
        apiRunner.enqueue(request, ChannelSettings::class.java, callback)
    }

    fun updateCall(id: Int, callUpdateRequest: CallStatusRequest, callback: ResponseCallback<Call2>?) {
        val request = HttpRequest2.Builder(baseUrl, "calls/{callId}", HttpMethod.Patch)
            .pathParam(id, "callId")
            .body(serializer.serialize(callUpdateRequest))
            .build()
        apiRunner.enqueue(request, Call2::class.java, callback)
    }

    fun sendEmail(emailContentFields: HashMap<String, String>, mediaFiles: Array<MediaFile>,
            fileFieldName: String?, callback: SendEmailObjectCallback) {
        // Create the MediaUpload instances for content and files
        val emailUploads = emailContentFields.entries.map {
            MediaUpload(title = it.key, description = it.value)
        }.toTypedArray()
        val mediaUploads = mediaFiles.map {
            MediaUpload(it, fileFieldName)
        }.toTypedArray()

        val requestBuilder = HttpRequest2.Builder(baseUrl, "emails", HttpMethod.Post)
            .setMultipartParts(*emailUploads)
            .setMultipartParts(*mediaUploads)
            .setTimeout(300_000)
        val request = requestBuilder.build()

        apiRunner.enqueue(request, AttachmentStatus::class.java, callback)
    }

    fun uploadFile(form: UploadForm, mediaUpload: MediaUpload, callback: TaskCallback<String>) {
        // The builder uses the form's own URL instead of baseUrl, and the form fields are added as
        // parts before the file itself.
        val requestBuilder = HttpRequest2.Builder(form.url)
            .setMultipartParts(*form.fields.entries.map {
                MediaUpload(title = it.key, description = it.value)
            }.toTypedArray())
            .setMultipartParts(mediaUpload)
            .setTimeout(300_000)
        val request = requestBuilder.build()

        // Use asynchronous method here
        appExecutors.ioExecutor.execute(HttpTask(
            request,
            true,
            UploadResponseHandler(callback, form)))
    }

    /**
     * The ICE (TURN) tokens of the VoIP transports, used for the network test before a call.
     */
    fun getIceTokens(transports: List<CallTransportFactory>, callback: TaskCallback<Array<VoipTokenData>>) {
        val request = HttpRequest2.Builder(baseUrl, "voip/ice_tokens", HttpMethod.Get)
            .queryParam(transports.joinToString(",") { it.transportType }, "providers")
            .build()
        apiRunner.enqueue(request, Array<VoipTokenData>::class.java, TaskCallbackAdapter(callback))
    }

    fun getVoipProviders(callback: ResponseCallback<Array<String>>) {
        val request = HttpRequest2.Builder(baseUrl, "voip_providers", HttpMethod.Get).build()
        apiRunner.enqueue(request, Array<String>::class.java, callback)
    }

    /**
     * The same endpoint is decoded as ChatSettings here and as ChatSettings2 in the JVM-renamed
     * overload at the end of this class.
     */
    fun getVirtualAgentSettings(menuId: Int, language: String?, channel: String, callback: ResponseCallback<ChatSettings>) {
        val request = HttpRequest2.Builder(baseUrl, "menus/{menuId}/virtual_agent_settings", HttpMethod.Get)
            .pathParam(menuId, "menuId")
            .queryParam(language, "lang")
            .queryParam(channel, "channel")
            .build()
        apiRunner.enqueue(request, ChatSettings::class.java, callback)
    }

    fun getChatHistories(page: Int, perPage: Int, callback: ResponseCallback<ChatHistory>) {
        val request = HttpRequest2.Builder(baseUrl, "chats/histories", HttpMethod.Get)
            .queryParam(page, "page")
            .queryParam(perPage, "per_page")
            .build()
        apiRunner.enqueue(request, ChatHistory::class.java, callback)
    }

    fun refreshChatAccessToken(chatId: Int, tokenRequest: DeviceProviderRequest, callback: ResponseCallback<Credentials>) {
        val request = HttpRequest2.Builder(baseUrl, "chats/{chatId}/access_token", HttpMethod.Post)
            .pathParam(chatId, "chatId")
            .body(serializer.serialize(tokenRequest))
            .build()
        apiRunner.enqueue(request, Credentials::class.java, callback)
    }

    fun sendCustomData(communication: Communication, callback: TaskCallback<Map<*, *>>) {
        // The communication's status text fills the commType segment, falling back to an empty
        // string when it is null. The body is the session store's current custom data, serialized
        // as UjetCustomData.
        val request = HttpRequest2.Builder(baseUrl, "{commType}/{commId}/custom_data", HttpMethod.Put)
            .pathParam(communication.getStatusText() ?: "", "commType")
            .pathParam(communication.id, "commId")
            .body(serializer.serialize(ujetContext.customData, UjetCustomData::class.java))
            .build()
        apiRunner.enqueue(request, Map::class.java, TaskCallbackAdapter(callback))
    }

    internal fun sendPreSessionSmartActionStatus(commType: String, commId: Int, status: PreSessionResponse, callback: ResponseCallback<Map<*, *>?>) {
        val request = HttpRequest2.Builder(baseUrl, "{commType}/{commId}/smart_actions", HttpMethod.Post)
            .pathParam(commType, "commType")
            .pathParam(commId, "commId")
            .body(serializer.serialize(status))
            .build()
        // The nullable-map callback is cast to the type the dispatcher expects. The cast is
        // unchecked at runtime because generic type arguments are erased.
        apiRunner.enqueue(request, Map::class.java, callback as ResponseCallback<Map<*, *>>)
    }

    internal fun sendInSessionSmartActionStatus(commType: String, commId: Int, smartActionId: Int, status: InSessionStatusRequest, callback: ResponseCallback<Map<*, *>?>) {
        val request = HttpRequest2.Builder(baseUrl, "{commType}/{commId}/smart_actions/{smartActionId}", HttpMethod.Patch)
            .pathParam(commType, "commType")
            .pathParam(commId, "commId")
            .pathParam(smartActionId, "smartActionId")
            .body(serializer.serialize(status))
            .build()
        apiRunner.enqueue(request, Map::class.java, callback as ResponseCallback<Map<*, *>>)
    }

    fun escalateCall(callId: Int, callback: ResponseCallback<Escalation>) {
        val request = HttpRequest2.Builder(baseUrl, "calls/{call_id}/escalations", HttpMethod.Post)
            .pathParam(callId, "call_id")
            .build()
        apiRunner.enqueue(request, Escalation::class.java, callback)
    }

    fun sendText(commType: String?, commId: Int, textRequest: SmartActionRequest, callback: ResponseCallback<Map<*, *>>) {
        val request = HttpRequest2.Builder(baseUrl, "{commType}/{commId}/text", HttpMethod.Post)
            .pathParam(commType ?: "", "commType")
            .pathParam(commId, "commId")
            .body(serializer.serialize(textRequest))
            .build()
        apiRunner.enqueue(request, Map::class.java, callback)
    }

    fun sendTaskVaMessage(chatId: Int, message: SendableChatMessage, callback: ResponseCallback<TaskVaChatMessage>) {
        val request = HttpRequest2.Builder(baseUrl, "chats/{chatId}/task_va_messages", HttpMethod.Post)
            .pathParam(chatId, "chatId")
            .body(message.toJson().toString())
            .build()
        apiRunner.enqueue(request, TaskVaChatMessage::class.java, callback)
    }

    fun getCallWaitTime(menuId: Int, callback: ResponseCallback<ChannelSettings?>, language: String) {
        val request = HttpRequest2.Builder(baseUrl, "menus/{menuId}/wait_times", HttpMethod.Get)
            .pathParam(menuId, "menuId")
            .queryParam(language, "lang")
            .build()
        // This is the same unchecked generic cast as in the smart-action methods, here to drop the
        // nullable type argument.
        apiRunner.enqueue(request, ChannelSettings::class.java, callback as ResponseCallback<ChannelSettings>)
    }

    fun getAudibleMessages(language: String, callback: ResponseCallback<LocalizedStrings>) {
        val request = HttpRequest2.Builder(baseUrl, "audible_messages", HttpMethod.Get)
            .queryParam(language, "lang")
            .build()
        apiRunner.enqueue(request, LocalizedStrings::class.java, callback)
    }

    fun getCallWaitingAudibleMessages(language: String, menuId: Int, callback: ResponseCallback<CallWaitingResponse>) {
        val request = HttpRequest2.Builder(baseUrl, "menus/{menuId}/audible_messages", HttpMethod.Get)
            .pathParam(menuId, "menuId")
            .queryParam(language, "lang")
            .build()
        apiRunner.enqueue(request, CallWaitingResponse::class.java, callback)
    }

    fun sendDeflectedEvent(payload: DeflectedEventsPayload, callback: ResponseListener<Any>) {
        val request = HttpRequest2.Builder(baseUrl, "events", HttpMethod.Post)
            .body(serializer.serialize(payload))
            .build()
        // The reply is read as a String, and only the status code decides the outcome. Any code in
        // 200..299 calls onSuccess with the raw body, or an empty string when there is none, e.g.
        // 204 succeeds. Codes such as 304 or 500 call onError, and so does a transport failure.
        apiRunner.enqueue(request, String::class.java, object : ResponseCallback<String> {
            override fun onResponse(call: HttpRequest2, response: HttpResponse2<String>) {
                if (response.statusCode in 200..299) {
                    callback.onSuccess(response.bodyString ?: "")
                } else {
                    callback.onError()
                }
            }

            override fun onFailure(call: HttpRequest2, t: Throwable) {
                callback.onError()
            }
        })
    }

    /**
     * Creates a call; when the backend answers that the end user has a call in progress, the
     * in-progress calls are looked up and the call is created again (CallsResponseCallback).
     */
    fun createCall(callRequestBody: CallRequestBody, callback: ResponseCallback<Call2>) {
        val request = HttpRequest2.Builder(baseUrl, "calls", HttpMethod.Post)
            .body(serializer.serialize(callRequestBody))
            .build()
        // The client and the original request body are handed to CallsResponseCallback, so it can
        // issue the follow-up requests itself.
        apiRunner.enqueue(request, Call2::class.java, CallsResponseCallback(this, callback, callRequestBody, callback))
    }

    fun sendVerifiableRequest(callId: Int, verifiableFlag: VerifiableFlag, callback: ResponseCallback<Call2>) {
        // This uses the same PATCH calls/{callId} endpoint as updateCall, but sends a
        // VerifiableFlag body instead of a status request.
        val request = HttpRequest2.Builder(baseUrl, "calls/{callId}", HttpMethod.Patch)
            .pathParam(callId, "callId")
            .body(serializer.serialize(verifiableFlag))
            .build()
        apiRunner.enqueue(request, Call2::class.java, callback)
    }

    /** The virtual agent settings of a call's menu, read as the call side uses them (allow_skip_virtual_agent). */
    @JvmName("getCallVirtualAgentSettings")
    fun getVirtualAgentSettings(menuId: Int, language: String?, channel: String, callback: ResponseCallback<ChatSettings2>) {
        val request = HttpRequest2.Builder(baseUrl, "menus/{menuId}/virtual_agent_settings", HttpMethod.Get)
            .pathParam(menuId, "menuId")
            .queryParam(language, "lang")
            .queryParam(channel, "channel")
            .build()
        apiRunner.enqueue(request, ChatSettings2::class.java, callback)
    }
}
