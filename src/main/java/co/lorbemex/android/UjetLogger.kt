package co.lorbemex.android

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException

/**
 * Formats messages and throwables into one string. Only Log.ASSERT priority reaches LogUtil; every
 * other priority is built and then dropped.
 */
class UjetLogger {
    private val delegate = ComponentHolder()
    private var tag: String? = null
    private val explicitTag = ThreadLocal<String>()

    /**
     * Fixes the tag to "UJET". The check guards against a blank tag.
     */
    fun initTag(): ComponentHolder {
        val tag = "UJET"
        check(tag.trim { it <= ' ' }.isNotEmpty()) { "tag may not be empty" }
        this.tag = tag
        return delegate
    }

    /**
     * Synchronized, so concurrent calls cannot interleave while the tag and message are built.
     */
    @Synchronized
    fun log(priority: Int, t: Throwable?, message: String?, vararg args: Any?) {
        var tag = tag

        // the explicit tag is cleared; the logger's own tag is used
        if (explicitTag.get() != null) {
            explicitTag.remove()
        }

        var message = message
        // Formatting happens only when args are given, so a message with a literal % and no args
        // is left as is.
        if (args.isNotEmpty()) {
            message = String.format(message ?: "", *args)
        }

        if (t != null && message != null) {
            // we need to find UnknownHostException as it is the raw cause not the wrapper
            var re: Throwable? = t
            // Walks the cause chain. re ends as the first UnknownHostException found, or null if
            // there is none.
            while (re != null) {
                if (re is UnknownHostException) {
                    break
                }
                re = re.cause
            }
            // we need to remove stacktrace for unknown host
            var stackTrace = ""
            if (re == null) {
                // we need to write stacktrace
                val sw = StringWriter()
                val pw = PrintWriter(sw)
                t.printStackTrace(pw)
                pw.flush()
                stackTrace = sw.toString()
            }
            // Even when the stack trace is dropped for an unknown host, the message still gets a
            // trailing " : ".
            message = "$message : $stackTrace"
        }

        // no message and DOES have exception
        if (t != null && message == null) {
            var re: Throwable? = t
            while (re != null) {
                if (re is UnknownHostException) {
                    break
                }
                re = re.cause
            }
            if (re == null) {
                // we need to find actual cause and not the wrapper.
                val sw = StringWriter()
                val pw = PrintWriter(sw)
                t.printStackTrace(pw)
                pw.flush()
                // With no message, the full stack trace becomes the message. An unknown host gives
                // an empty message instead.
                message = sw.toString()
            } else {
                // just return empty string. the message would be @unknown host.
                message = ""
            }
        }

        if (message == null) {
            message = "No message/exception is set"
        }
        // The local tag starts equal to this.tag, so this takes the else branch and the logger's
        // own tag is used.
        if (!tag.isNullOrEmpty() && !this.tag.equals(tag)) {
            tag = this.tag + "-" + tag
        } else {
            tag = this.tag
        }

        if (priority == Log.ASSERT) {
            LogUtil.logMessage(tag ?: "", message)
        }
    }
}
