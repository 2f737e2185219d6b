/*
 * Stand-in for the Datadog 1.x logger (com.datadog.android.log.Logger, used here under the name
 * remotelog.RemoteLogger); the registry serves only Datadog 2.26+/3.x, which the code does not fit. It sends
 * nothing anywhere: with remote logs enabled, each entry is kept in memory (entries); with logcat enabled it is
 * also written to logcat under the logger's name.
 */
package remotelog

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

class RemoteLogger private constructor(
    val name: String,
    private val logcatLogsEnabled: Boolean,
    private val remoteLogsEnabled: Boolean,
) {
    data class Entry(val priority: Int, val message: String, val throwable: Throwable?)

    val entries = CopyOnWriteArrayList<Entry>()

    @JvmOverloads
    fun log(priority: Int, message: String, throwable: Throwable? = null) {
        if (logcatLogsEnabled) {
            Log.println(priority, name, if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable))
        }
        if (remoteLogsEnabled) {
            entries.add(Entry(priority, message, throwable))
        }
    }

    class Builder {
        private var name = "remote_logger"
        private var logcatLogsEnabled = false
        private var remoteLogsEnabled = true

        fun setNetworkInfoEnabled(enabled: Boolean): Builder = this
        fun setLogcatLogsEnabled(enabled: Boolean): Builder = apply { logcatLogsEnabled = enabled }
        fun setRemoteLogsEnabled(enabled: Boolean): Builder = apply { remoteLogsEnabled = enabled }
        fun setBundleWithTraceEnabled(enabled: Boolean): Builder = this
        fun setName(name: String): Builder = apply { this.name = name }
        fun build(): RemoteLogger = RemoteLogger(name, logcatLogsEnabled, remoteLogsEnabled)
    }
}
