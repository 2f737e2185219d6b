/*
 * After an upload step succeeds, registers the uploaded object with the backend. It builds a
 * payload from the upload form's key, plus the priority when positive, and posts it to
 * {commType}/{commId}/videos. The server's reply goes to the delegate, and an upload failure is
 * forwarded to it directly.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.data.model.MediaUploadResponse

internal class MediaUploadCallback(
    private val api: UjetApiClient,
    private val commType: String,
    private val commId: Int,
    private val paramsProvider: UploadForm,
    private val priority: Int,
    private val delegate: TaskCallback<MediaUploadResponse>
) : TaskCallback<String> {
    override fun onTaskSuccess(path: String) {
        // Missing form fields or a missing key end the method silently, so the delegate gets
        // neither success nor failure.
        val fields = paramsProvider.getFields() ?: return
        val key = fields["key"] ?: return

        val payload = ImageAttachmentPayload()
        if (priority > 0)
            payload.smartActionId = priority

        val videoPayload = ImageAttachmentPayload.PhotoPayload()
        videoPayload.setPath(key)
        payload.setVideo(videoPayload)

        val request = HttpRequest2.Builder(
            api.baseUrl,
            "{commType}/{commId}/{mediaType}",
            HttpMethod.Post
        )
            .pathParam(commType, "commType")
            .pathParam(commId, "commId")
            .pathParam("videos", "mediaType")
            .body(this@MediaUploadCallback.api.serializer.serialize(payload))
            .build()

        api.apiRunner.enqueue(
            request,
            MediaUploadResponse::class.java,
            TaskCallbackAdapter(delegate)
        )
    }

    override fun onTaskFailure() {
        delegate.onTaskFailure()
    }
}
