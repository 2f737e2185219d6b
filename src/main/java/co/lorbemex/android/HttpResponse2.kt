package co.lorbemex.android

/**
 * A response of the SDK's backend: the status code, the body text as received, the body read as
 * the requested type (or, for an error status, the error message) and the headers.
 */
class HttpResponse2<T> @JvmOverloads constructor(
    @JvmField val statusCode: Int,
    @JvmField val bodyString: String?,
    @JvmField val body: T?,
    @JvmField val headers: ResponseHeaders? = null
) {
    val rawBody: String?
        get() = bodyString
}
