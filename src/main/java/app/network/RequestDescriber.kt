/*
 * Describes a request as its method and URL joined by bullets, adding body length and content type
 * unless both are empty.
 */
package app.network

import okhttp3.Request
import java.io.IOException

internal fun describeRequest(request: Request): String {
    val method = request.method
    val url = request.url
    val body = request.body
    return if (body == null) {
        "${method}•$url"
    } else {
        val length: Long = try {
            body.contentLength()
        } catch (e: IOException) {
            // A failed length read counts as zero.
            0
        }
        val type = body.contentType()
        if (type == null && length == 0L) {
            "${method}•$url"
        } else {
            "${method}•$url•$length•$type"
        }
    }
}
