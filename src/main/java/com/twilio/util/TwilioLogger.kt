/*
 * Gives any object a logger for its runtime class; holds a swappable global log writer.
 */
package com.twilio.util

fun Any.getLogger(): TwilioLogger = TwilioLogger.getLogger(this::class)
var logWriter: LogWriter = LogWriterImpl
