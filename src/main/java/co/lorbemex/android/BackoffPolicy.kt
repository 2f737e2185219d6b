/*
 * Remote log sink. Each log call builds an event with app, company and user fields plus fields for
 * the current call or chat. It adds the event to a shared buffer and flushes once the buffer
 * reaches flushThreshold. flushLogs is synchronized on the instance and sends the buffered events
 * as one serialized request with a bearer token, running it on the IO executor after resetting the
 * buffer. Proxy details come from the authenticator at construction and can be replaced through
 * updateProxySettings, and every buffer add or reset locks logBuffer itself.
 */
package co.lorbemex.android

import android.content.Context
import android.os.Build

import androidx.annotation.VisibleForTesting

import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.internal.UjetConfig
import co.lorbemex.android.modulemanager.EntryPointFactory
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportFactory
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportFactory

import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException

class BackoffPolicy(
    context: Context,
    configuration: UjetConfig,
    private val appExecutors: ThreadManager,
    private val localRepository: LocalRepository
) : CrashTask {

    private val appVersion: String = configuration.appVersionName
    private val maxBufferSize = 100
    private val logBuffer: EventBuffer = EventBuffer()
    private val retryLimit = 10

    override var subdomain: String? = localRepository.subdomain
    override var endUserId: String? = null
    private var proxyUrl: String? = null
    private var proxyAuthToken: String? = null

    /**
     * Buffer size at which log triggers a flush; the default is 100 events.
     */
    var flushThreshold = 100
        set(threshold) {
            field = threshold
        }

    /**
     * Allows you to disable (or re-enable) remote logging.
     */
    override var loggingEnabled: Boolean = true

    /**
     * Set by Logger2.checkDomainTrust for the SDK's endpoint.
     */
    override var trusted: Boolean = false

    /**
     * The proxy URL and token start as the authenticator's values; if either is null, flushLogs
     * skips sending.
     */
    init {
        val authenticator = SessionManager.createAuthenticator(context)
        proxyUrl = authenticator.getLogProxyUrl()
        proxyAuthToken = authenticator.getLogProxyAuthToken()
    }

    /**
     * Log an event that isn't attributed to a particular call
     */
    override fun log(logLevel: String, message: String, throwable: Throwable?) {
        val event = LogEventBuilder(logLevel, message)
            .addField(appVersion, "app_version")
            .addField(getStackTraceDescription(throwable), "throwable")
            .addField(subdomain, "company")
            .addField(endUserId, "end_user_id")

        // The Android SDK level is attached only to error-level events or to events that carry a
        // throwable.
        if ("error" == logLevel || throwable != null) {
            event.addField(Build.VERSION.SDK_INT, "android_sdk")
        }

        // An active call takes precedence: chat fields are added only when there is no call.
        val call = localRepository.call
        if (call != null) {
            val callId = call.id.toString()
            var transportType: String
            var transportVersion: String
            val callTransportFactory = EntryPointFactory.provideEntryPoint(CallTransportFactory::class.java)
            transportType = callTransportFactory.transportType
            transportVersion = callTransportFactory.transportVersion

            // Values come before their field names. For call id 42 this adds call_id "42" and
            // tracker_id "call_42", plus the transport version keyed by the transport type.
            event.addField(callId, "call_id").addField("call_$callId", "tracker_id").addField(transportVersion, transportType)
        } else {
            val chat = localRepository.chat
            if (chat != null) {
                val chatId = chat.id.toString()
                var transportType: String
                var transportVersion: String

                val chatTransportFactory = EntryPointFactory.provideEntryPoint(ChatTransportFactory::class.java)
                transportType = chatTransportFactory.transportType
                transportVersion = chatTransportFactory.transportVersion

                event.addField(chatId, "chat_id").addField("chat_$chatId", "tracker_id").addField(transportVersion, transportType)
            }
        }

        // Added under the buffer's lock, which flushLogs also takes when it resets the buffer.
        synchronized(logBuffer) { logBuffer.add(event) }

        if (logBuffer.cachedItems.size >= flushThreshold) {
            flushLogs()
        }
    }

    // Unknown-host failures are logged without a stack trace.
    private fun getStackTraceDescription(throwable: Throwable?): String {
        if (throwable == null) {
            return ""
        }
        // Walks the whole cause chain, so an UnknownHostException nested at any depth also
        // suppresses the trace.
        var cause: Throwable? = throwable
        while (cause != null) {
            if (cause is UnknownHostException) {
                return ""
            }
            cause = cause.cause
        }
        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        throwable.printStackTrace(printWriter)
        printWriter.flush()
        return writer.toString()
    }

    @VisibleForTesting
    @Synchronized override fun flushLogs() {
        // An empty buffer, disabled logging or missing proxy details each return before the reset,
        // so the buffered events remain for a later flush.
        val logs = logBuffer.cachedItems

        if (logs.isEmpty()) {
            return
        } else if (!loggingEnabled) {
            return
        } else if (proxyUrl == null || proxyAuthToken == null) {
            Logger2.trace("ERROR: Invalid Logger Proxy details")
            return
        }

        val authHeader = "Authorization" to "Bearer $proxyAuthToken"
        // Reset before sending so that events logged during the request start a new batch; the
        // captured logs go to the retry listener for the failure path.
        synchronized(logBuffer) { logBuffer.reset() }

        val serializedLogs = SerializedLogs(logs)
        val requestBody = SerializedLogs.uson.serialize(serializedLogs)
        // Requests go to the proxy URL with /log appended.
        val request: HttpRequest2 = HttpRequest2.Builder(proxyUrl + "/log")
            .header(authHeader)
            .body(requestBody)
            .build()

        val httpTask =
            HttpTask(request, false, RetryingRequestListener(LogsSentCallback, this, logs, LoggerProxyErrorLogger))
        appExecutors.ioExecutor.execute(httpTask)
    }

    /**
     * The buffer unsent logs go back to. Each failed send backs off by [step] until [elapsed]
     * reaches [maxSteps] steps; after that each failure drops [step] of the oldest entries.
     */
    internal val eventBuffer: EventBuffer get() = logBuffer
    internal val maxSteps: Int get() = retryLimit
    /**
     * With the defaults this is 100 / 10 = 10 entries per step, across 10 steps.
     */
    internal val step: Int get() = maxBufferSize / retryLimit
    /**
     * Starts at 0 and is not changed in this class.
     */
    internal var elapsed = 0

    /** The log proxy the auth token answer named; later flushes send there. */
    fun updateProxySettings(logProxyUrl: String, logProxyAuthToken: String) {
        // Neither value is checked here; both are read on the next flushLogs.
        proxyUrl = logProxyUrl
        proxyAuthToken = logProxyAuthToken
    }
}
