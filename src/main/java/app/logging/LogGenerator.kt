/*
 * Declares how one log call, with its level, message, error, attributes, tags, time, thread and
 * context, is turned into a single LogEvent.
 */
package app.logging

import com.datadog.android.log.model.LogEvent
import com.datadog.android.v2.api.context.NetworkInfo
import logdata.ApiCallback
import logdata.LogContext

interface LogGenerator {

    /**
     * Callers can omit the last four arguments; the defaults write to disk, send to network, and
     * pass no callback or network info.
     */
    fun generateLog(
        level: Int,
        message: String,
        throwable: Throwable?,
        attributes: Map<String, Any?>,
        tags: Set<String>,
        timestamp: Long,
        loggerName: String,
        context: LogContext,
        sampled: Boolean,
        threadName: String,
        writeToDisk: Boolean = true,
        sendToNetwork: Boolean = true,
        callback: ApiCallback? = null,
        networkInfo: NetworkInfo? = null
    ): LogEvent
}
