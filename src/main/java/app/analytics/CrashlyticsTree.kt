/*
 * A Logger2 tree that writes each message to a RemoteLogger. At priority 6 it also records an
 * exception in Firebase Crashlytics before writing the message. Until AnalyticsManager reports
 * that it is initialized, every message is dropped rather than buffered.
 */
package app.analytics

import analytics.core.AnalyticsManager
import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.Logger2
import remotelog.RemoteLogger

class CrashlyticsTree(context: Context) : Logger2.Tree() {
    private val logger: RemoteLogger

    init {
        // Turns on logcat, remote logs and bundling with traces, and turns off network info. The
        // logger's name ends in the app's package name.
        val options = RemoteLogger.Builder()
            .setNetworkInfoEnabled(false)
            .setLogcatLogsEnabled(true)
            .setRemoteLogsEnabled(true)
            .setBundleWithTraceEnabled(true)
            .setName("Android-Application-${context.packageName}")
            .build()
        logger = options
    }

    /**
     * A given throwable is recorded as it is. Otherwise an Exception is built from the text, so
     * tag "Net" with message "timeout" becomes "Net: timeout". Only the branch without a tag
     * swallows a failure.
     */
    private fun reportException(throwable: Throwable?, tag: String?, message: String) {
        if (throwable != null) {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        } else if (tag != null) {
            FirebaseCrashlytics.getInstance().recordException(Exception("$tag: $message"))
        } else {
            try {
                FirebaseCrashlytics.getInstance().recordException(Exception(message))
            } catch (e: Exception) {
            }
        }
    }

    private fun logWithLevel(priority: Int, throwable: Throwable?, tag: String?, message: String) {
        if (throwable != null) {
            // When a throwable is present, level 6 is used whatever the caller's priority, so a
            // priority 3 call that carries a throwable is logged at 6.
            logger.log(6, message, throwable)
        } else if (tag != null) {
            logger.log(priority, "$tag: $message")
        } else {
            try {
                logger.log(priority, message)
            } catch (e: Exception) {
            }
        }
    }

    override fun log(priority: Int, tag: String?, message: String, throwable: Throwable?) {
        // The flag is checked on every call, so messages sent before initialization are lost.
        if (!AnalyticsManager.initialized.get()) {
            return
        }
        when (priority) {
            // Crashlytics is reported first and the remote log is written second.
            6 -> {
                reportException(throwable, tag, message)
                logWithLevel(priority, throwable, tag, message)
            }
            else -> {
                logWithLevel(priority, throwable, tag, message)
            }
        }
    }
}
