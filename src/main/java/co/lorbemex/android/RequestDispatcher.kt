package co.lorbemex.android

import android.net.Uri
import co.lorbemex.android.api.lib.AuthToken
import co.lorbemex.android.commons.libs.uson.Serializer
import co.lorbemex.android.commons.libs.uson.Uson
import co.lorbemex.android.commons.util.IOUtil
import co.lorbemex.android.internal.UjetConfig
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicInteger

class RequestDispatcher(
    private val settings: UjetConfig,
    serializer: Uson,
    private val executors: ThreadManager,
    private val authManager: AuthSessionManager,
    private val errorHandler: ErrorDispatcher
) : AuthSessionManager.AuthListener {

    private val serializer: Serializer = serializer

    private val pendingRequests: ArrayDeque<RequestEntry<*>> = ArrayDeque()
    private val inFlightCount: AtomicInteger = AtomicInteger()

    init {
        authManager.addListener(this)
    }

    /**
     * Enqueue a [HttpRequest2]. The request will be sent in
     * the first-in first-out ordering when we have established an auth
     * session following the max concurrency policy.
     *
     * @param request To enqueue
     * @param responseType JSON response type class for the body
     * @param callback Result callback
     */
    fun <T> enqueue(request: HttpRequest2, responseType: Class<T>, callback: ResponseCallback<T>?) {
        synchronized(pendingRequests) {
            pendingRequests.add(RequestEntry(request, responseType, callback))
        }
        processQueue()
    }

    /**
     * Report the failure on the main thread, either to the error handler or to the
     * callback if it is not empty. After dispatching to the callback, clear the
     * [RequestEntry.callback]
     *
     * @param entry To fail
     * @param exception The failure
     * @param T The response deserialized type
     */
    private fun <T> failRequest(entry: RequestEntry<T>, exception: Throwable) {
        executors.mainExecutor.execute {
            var e: Throwable = exception
            // Connection, timeout and unknown host failures, directly or as the cause, all become
            // DefaultConfig so they map to one network error.
            if (e is ConnectException || e is SocketTimeoutException || e is UnknownHostException ||
                e.cause is ConnectException || e.cause is SocketTimeoutException
            ) {
                // There is an issue establishing connection to the host
                e = DefaultConfig()
            }
            var errorCode = 0
            if (e is ErrorResponse) {
                errorCode = UjetErrorCode.AUTHENTICATION_ERROR.errorCode
            } else if (e is ErrorException) {
                errorCode = UjetErrorCode.AUTHENTICATION_JWT_ERROR.errorCode
            } else if (e is DefaultConfig) {
                // Rating, call and chat requests get no network error
                val url: String = entry.httpRequest.url
                // Failures of rating, calls and chats requests keep error code 0 and so reach
                // their own callback.
                if (!url.contains("rating") && !url.contains("calls") && !url.contains("chats")) {
                    errorCode = UjetErrorCode.NETWORK_ERROR.errorCode
                }
            }
            // When an error code is set, the global error handler gets it and the callback is
            // never called or cleared.
            if (errorCode > 0) {
                errorHandler.handleError(errorCode)
            } else {
                entry.callback?.onFailure(entry.httpRequest, e)
                entry.callback = null
            }
        }
    }

    /**
     * Send the callback result on the main thread if the callback is not empty
     * After dispatching we clear the [RequestEntry.callback]
     *
     * @param entry       To respond
     * @param code        The response status code
     * @param json        The response body in json string
     * @param headers     The response headers
     * @param T           The response deserialized type
     */
    private fun <T> onResponse(
        entry: RequestEntry<T>, code: Int, json: String?, headers: ResponseHeaders
    ) {
        // With no body text nothing is posted, so the callback is never invoked for this response.
        if (entry.callback != null && json != null) {
            executors.mainExecutor.execute {
                val response: HttpResponse2<T>
                // Below 400 the body is parsed as the requested type; otherwise only an optional
                // message is read from it.
                if (code < 400) {
                    val body: T? = serializer.deserialize(json, entry.responseType)
                    response = HttpResponse2(code, json, body, headers)
                } else {
                    // Only the optional error message is read from an error body
                    val error: MessageResponse? = serializer.deserialize(json, MessageResponse::class.java)
                    val message: String? = error?.message
                    response = HttpResponse2(code, json, message, headers)
                    Logger2.info(
                        "%s %s => %d %s", entry.httpRequest.method, entry.httpRequest.url,
                        code, message
                    )
                }
                entry.callback?.onResponse(entry.httpRequest, response)
                // The callback is cleared after one delivery so a later failure path cannot report
                // the same request again.
                entry.callback = null
            }
        }
    }

    override fun onAuthenticated(authToken: AuthToken) {
        processQueue()
    }

    override fun onAuthFailed(exception: Throwable) {
        var e: Throwable = exception
        if (e is ConnectException || e is SocketTimeoutException || e is UnknownHostException ||
            e.cause is ConnectException || e.cause is SocketTimeoutException
        ) {
            // There is an issue establishing connection to the host
            e = DefaultConfig()
        }
        var errorCode = 0
        if (e is ErrorResponse) {
            errorCode = UjetErrorCode.AUTHENTICATION_ERROR.errorCode
        } else if (e is ErrorException) {
            errorCode = UjetErrorCode.AUTHENTICATION_JWT_ERROR.errorCode
        } else if (e is DefaultConfig) {
            errorCode = UjetErrorCode.NETWORK_ERROR.errorCode
        }

        synchronized(pendingRequests) {
            // Fail and clear all the pending requests
            for (entry in pendingRequests) {
                val callback: ResponseCallback<*>? = entry.callback
                // Rating requests get no error code
                if ((errorCode > 0) && !entry.httpRequest.url.contains("rating")) {
                    errorHandler.handleError(errorCode)
                } else if (callback != null) {
                    executors.mainExecutor.execute {
                        (callback as ResponseCallback<Any>).onFailure(entry.httpRequest, exception)
                        entry.callback = null
                    }
                }
            }
            // Every pending request was failed above, so the queue is emptied and nothing is sent
            // with a stale token.
            pendingRequests.clear()
        }
    }

    private fun <T> sendRequest(token: AuthToken, requestEntry: RequestEntry<T>) {
        val httpRequest: HttpRequest2 = requestEntry.httpRequest
        // Only requests to the configured endpoint get the SDK headers, the bearer token and the
        // device id; other URLs are sent unchanged.
        if (httpRequest.url.startsWith(settings.endpointUrl)) {
            // Add SDK & auth specific headers for requests directed to our endpoint
            val headers: HashMap<String, String> = httpRequest.headers ?: HashMap()
            headers["Ujet-Sdk-Version"] = "2.6.0"
            httpRequest.headers = headers

            val auth = String.format("Bearer %s", token.authToken)
            val authHeaders: HashMap<String, String> = httpRequest.headers ?: HashMap()
            authHeaders["Authorization"] = auth
            httpRequest.headers = authHeaders

            // Replace the device id template with the current value
            val deviceIdTemplate: String = Uri.encode("<device_id>")
            // With no payload this becomes the text "null", which is then placed into the URL.
            val deviceId = token.payload?.deviceId.toString()
            httpRequest.url = httpRequest.url.replace(deviceIdTemplate.toRegex(), deviceId)
            httpRequest.contentType = httpRequest.contentType?.replace(deviceIdTemplate.toRegex(), deviceId)
        }

        // Retries failed requests and handles the status code of responses
        val callback = object : UploadListener {
            override fun onFailure(request: HttpRequest2, exception: IOException) {
                // The in-flight slot is released before any retry, because sendRequest takes a
                // slot again and processQueue only sends while fewer than MAX_CONCURRENCY are in
                // flight.
                inFlightCount.decrementAndGet()
                // Attempts are shared across retries and 401s on one entry: with
                // MAX_REQUEST_ATTEMPT 3, the first and second failures resend and the third fails
                // the request.
                if (requestEntry.nextAttempt() < MAX_REQUEST_ATTEMPT) {
                    Logger2.trace("Retry request [%s] %s", request.method, request.url)
                    sendRequest(token, requestEntry)
                } else {
                    Logger2.trace("Request failed [%s] %s", request.method, request.url)
                    failRequest(requestEntry, exception)
                    processQueue()
                }
            }

            override fun onResponse(request: HttpRequest2, response: RawHttpResponse) {
                inFlightCount.decrementAndGet()
                val statusCode: Int = response.statusCode
                val json: String? = IOUtil.readString(response.inputStream)
                if (statusCode == 401) {
                    // The auth token may have expired or become invalid, so authenticate again
                    synchronized(pendingRequests) {
                        // Add it back into the front so it will be sent first on next authentication
                        pendingRequests.addFirst(requestEntry)
                    }
                    Logger2.debug("Unauthorized! This request will be ran after authentication")
                    // The counter is shared with network retries, so a 401 on the third attempt,
                    // whatever caused the earlier ones, fails every pending request instead of
                    // authenticating again.
                    if (requestEntry.nextAttempt() >= MAX_AUTH_ATTEMPT) {
                        // Too many attempts, fail the pending requests
                        onAuthFailed(ErrorResponse("Failed to authenticate"))
                    } else {
                        // Dropping the token makes the next processQueue call authenticate instead
                        // of sending with the rejected token.
                        authManager.invalidateAuthToken()
                        processQueue()
                    }
                    return
                }
                onResponse(requestEntry, statusCode, json, response.headers)
                processQueue()
            }
        }
        val task = HttpTask(httpRequest, true, callback)
        // This counts up before the task is handed off, so a fast callback cannot decrement first
        // and let processQueue exceed the concurrency limit.
        inFlightCount.incrementAndGet()
        executors.ioExecutor.execute(task)
    }

    private fun processQueue() {
        // The token is read under the auth read lock so it is not read while the auth manager
        // holds the write lock.
        authManager.lock.readLock().lock()
        var token: AuthToken?
        try {
            token = authManager.authToken
        } finally {
            authManager.lock.readLock().unlock()
        }
        // Without a token nothing is sent; onAuthenticated or onAuthFailed later drains or fails
        // the queue.
        if (token == null) {
            authManager.authenticate()
            return
        }

        synchronized(pendingRequests) {
            // Process as many as we can dispatch given the maximum throughput
            while (pendingRequests.size > 0 && inFlightCount.get() < MAX_CONCURRENCY) {
                val entry: RequestEntry<*>? = pendingRequests.poll()
                if (entry != null) {
                    sendRequest(token, entry)
                }
            }
        }
    }

    companion object {
        private const val MAX_AUTH_ATTEMPT: Int = 3
        private const val MAX_REQUEST_ATTEMPT: Int = 3
        private const val MAX_CONCURRENCY: Int = 2

        @JvmField
        var instance: RequestDispatcher? = null
    }

    private inner class RequestEntry<T> constructor(
        val httpRequest: HttpRequest2,
        val responseType: Class<T>,
        var callback: ResponseCallback<T>?
    ) {
        var attempts: Int = 0

        /**
         * Synchronized because retries and 401s may advance the count from different IO threads.
         */
        @Synchronized
        fun nextAttempt(): Int = ++attempts
    }
}
