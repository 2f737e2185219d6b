/*
 * Formats java.util.logging records as one line holding timestamp, thread id, level and message,
 * followed by the stack trace when an exception is attached.
 */
package com.twilio.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.logging.Formatter
import java.util.logging.LogRecord

internal class CustomFormatter:Formatter() {

    /**
     * The fifth argument is either empty or a colon, a newline and the stack trace.
     */
    private val format = "[%1\$s][%2\$s] %3\$s: %4\$s%5\$s%n"

    @Synchronized
    override fun format(
        record: LogRecord
    ): String {
        val timestamp = SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS Z")
            .format(Date(record.millis))
        val threadId = Thread.currentThread().id
        val message = formatMessage(record)
        val throwable = record.thrown?.let { ":\n" + it.stackTraceToString() } ?: ""

        return String.format(format, timestamp, threadId, record.level, message, throwable)
    }
}
