package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.commons.domain.MediaFile
import co.lorbemex.android.commons.libs.uson.Serializer
import co.lorbemex.android.commons.libs.uson.Uson
import co.lorbemex.android.internal.UjetConfig

/**
 * The static instance is not assigned here; it stays null until other code sets it.
 */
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
        // The endpoint is checked once, when the client is built, before any request uses it.
        Logger2.checkDomainTrust(baseUrl)
        this.serializer = serializer
    }

    fun getCall(id: Int, callback: ResponseCallback<Call2>) {
        val request = HttpRequest2.Builder(baseUrl, "calls/{callId}", HttpMethod.Get)
            .pathParam(id, "callId")
            .build()
        apiRunner.enqueue(request, Call2::class.java, callback)
    }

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

    /**
     * Every content field becomes a name/value part, and every file becomes a part under
     * fileFieldName.
     */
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

    /**
     * The request goes straight to the form's own URL rather than baseUrl, with the form fields
     * sent ahead of the file part.
     */
    fun uploadFile(form: UploadForm, mediaUpload: MediaUpload, callback: TaskCallback<String>) {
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
}
