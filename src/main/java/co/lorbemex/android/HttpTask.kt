package co.lorbemex.android

import java.io.IOException
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

/**
 * Sends one [HttpRequest2] over HttpURLConnection on the thread that runs it and reports the raw
 * response (or the IO failure) to the listener. A request with multipart parts is written as
 * multipart/form-data, otherwise its body (if any) is written as it is.
 */
internal class HttpTask(
    private val request: HttpRequest2,
    private val followRedirects: Boolean,
    private val listener: UploadListener
) : Runnable {

    override fun run() {
        var connection: HttpURLConnection? = null
        try {
            connection = URL(request.url).openConnection() as HttpURLConnection
            connection.instanceFollowRedirects = followRedirects
            connection.requestMethod = request.method.value
            if (request.timeout > 0) {
                connection.connectTimeout = request.timeout
                connection.readTimeout = request.timeout
            }
            request.headers?.forEach { (key, value) -> connection.setRequestProperty(key, value) }
            val parts = request.interceptors
            val body = request.body
            if (!parts.isNullOrEmpty()) {
                val writer = MultipartWriter(connection, "UTF-8")
                for (part in parts) {
                    writer.write(part)
                }
                writer.finish()
            } else if (body != null) {
                if (connection.getRequestProperty("Content-Type") == null) {
                    connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
                }
                connection.doOutput = true
                OutputStreamWriter(connection.outputStream, Charsets.UTF_8).use { it.write(body) }
            }
            val code = connection.responseCode
            val stream = if (code >= 400) connection.errorStream else connection.inputStream
            val headers = ResponseHeaders(connection.headerFields.filterKeys { it != null })
            listener.onResponse(request, RawHttpResponse(code, stream, headers))
        } catch (e: IOException) {
            listener.onFailure(request, e)
        } finally {
            connection?.disconnect()
        }
    }
}
