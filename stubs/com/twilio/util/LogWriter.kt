// Stand-in for the logger of Twilio's com.twilio.util (Twilio Conversations Android SDK, not served by any
// registry reachable here): TwilioLogger, LogWriter and the default LogWriterImpl, which the SDK's own
// TwilioLogger.kt extension names. Lines go to logcat under the logger's tag; the level comes from
// ConversationsClient.setLogLevel.
package com.twilio.util

import android.util.Log
import kotlin.reflect.KClass

interface LogWriter {
    fun write(priority: Int, tag: String, message: String, throwable: Throwable?)
}

object LogWriterImpl : LogWriter {
    override fun write(priority: Int, tag: String, message: String, throwable: Throwable?) {
        if (throwable != null) Log.println(priority, tag, message + "\n" + Log.getStackTraceString(throwable))
        else Log.println(priority, tag, message)
    }
}

class TwilioLogger(val tag: String) {
    fun v(message: String, t: Throwable? = null) = log(Log.VERBOSE, message, t)
    fun d(message: String, t: Throwable? = null) = log(Log.DEBUG, message, t)
    fun i(message: String, t: Throwable? = null) = log(Log.INFO, message, t)
    fun w(message: String, t: Throwable? = null) = log(Log.WARN, message, t)
    fun e(message: String, t: Throwable? = null) = log(Log.ERROR, message, t)

    private fun log(priority: Int, message: String, t: Throwable?) {
        if (priority >= minPriority) logWriter.write(priority, tag, message, t)
    }

    companion object {
        /** Lowest priority written (android.util.Log levels); set by ConversationsClient.setLogLevel. */
        @Volatile
        var minPriority: Int = Log.ERROR

        fun getLogger(kClass: KClass<*>): TwilioLogger = TwilioLogger(kClass.simpleName ?: "Twilio")
    }
}
