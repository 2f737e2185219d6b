package co.lorbemex.android

import java.io.InputStream

/**
 * A response as read from the connection: the status code, the body stream (the error stream for
 * an error status) and the headers.
 */
class RawHttpResponse(
    @JvmField val statusCode: Int,
    @JvmField val inputStream: InputStream?,
    @JvmField val headers: ResponseHeaders
)
