/*
 * Reports an upload of buffered log events: success runs onSuccess, while failure returns the
 * entries to the front of the buffer and applies the backoff.
 */
package co.lorbemex.android

import java.io.IOException

internal class RetryingRequestListener(
    val onSuccess: () -> Unit,
    val backoff: BackoffPolicy,
    val logEntities: List<LogEventBuilder>,
    val onFailure: () -> Unit
): UploadListener {
    override fun onResponse(httpRequest: HttpRequest2, response: RawHttpResponse) {
        onSuccess()
    }

    override fun onFailure(httpRequest: HttpRequest2, exception: IOException) {
        // Put the unsent entries back at the front of the buffer
        synchronized(backoff.eventBuffer) {
            backoff.eventBuffer.items.addAll(0, logEntities)
        }

        // With step 5 and maxSteps 3, elapsed grows 0, 5, 10, 15 over failures; once it reaches
        // 15, later failures call removeFirst with step instead.
        if (backoff.elapsed >= backoff.maxSteps * backoff.step) {
            backoff.eventBuffer.removeFirst(backoff.step)
        } else {
            backoff.elapsed += backoff.step
        }

        onFailure()
    }
}
