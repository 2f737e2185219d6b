/*
 * Turns the raw reply of a file upload into a task result. Only status 201 counts as success, and
 * the value reported is the upload form's key field, not anything from the response body.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.commons.util.IOUtil
import java.io.IOException

internal class UploadResponseHandler(
    private val callback: TaskCallback<String>,
    private val form: UploadForm
) : UploadListener {
    override fun onFailure(httpRequest: HttpRequest2, exception: IOException) {
        callback.onTaskFailure()
    }

    override fun onResponse(httpRequest: HttpRequest2, response: RawHttpResponse) {
        val statusCode = response.statusCode
        // The body is read in full before the status check, so the same content can be logged on
        // both the success and the failure path.
        val content = IOUtil.readString(response.inputStream)
        if (response.statusCode == 201) {
            Logger2.debug(
                "%s %s\n => [%d] %s",
                httpRequest.method,
                httpRequest.url,
                statusCode,
                content
            )
            // Reports the form's "key" field as the uploaded file's identifier; fails if it is missing.
            val key = form.fields?.get("key")
            if (key != null) callback.onTaskSuccess(key) else callback.onTaskFailure()
        } else {
            Logger2.warning(
                "%s %s\n => [%d] %s",
                httpRequest.method, httpRequest.url,
                statusCode, content
            )
            callback.onTaskFailure()
        }
    }
}
