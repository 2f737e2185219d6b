package co.lorbemex.android

import android.util.Log
import co.lorbemex.android.commons.extensions.tryFormat

/**
 * Each call goes to the local logger only when the level allows it. It goes to remoteLogger
 * whenever that is set, no matter what the level is.
 */
object Logger2 {
    @JvmField
    val trustedDomains = listOf("trusted-host.example")

    @JvmField
    var logger: UjetLogger = UjetLogger()

    @JvmField
    var remoteLogger: CrashTask? = null

    /**
     * Level 0 sits below Log.VERBOSE, so every level is logged locally by default.
     */
    @JvmField
    var level: Int = 0

    /**
     * Trace messages are dropped entirely.
     */
    @JvmStatic
    fun trace(messageFormat: String? /* nullable */, vararg args: Any?) {}

    @JvmStatic
    fun debug(messageFormat: String? /* nullable */, vararg args: Any?) {
        if (level <= Log.DEBUG) {
            logger.log(Log.DEBUG, null, messageFormat, *args)
        }

        remoteLogger?.apply {
            // A null format still reaches the local logger, but the remote logger skips it.
            if (messageFormat != null) {
                log("debug", String.tryFormat(messageFormat, *args), null)
            }
        }
    }

    @JvmStatic
    fun debug(message: String?) {
        if (level <= Log.DEBUG) {
            logger.log(Log.DEBUG, null, message)
        }

        remoteLogger?.apply {
            // The message is passed as an argument to "%s" rather than used as the format, so any
            // % characters in it are not read as format specifiers.
            log("debug", String.tryFormat("%s", message), null)
        }
    }

    @JvmStatic
    fun info(messageFormat: String? /* nullable */, vararg args: Any?) {
        if (level <= Log.INFO) {
            logger.log(Log.INFO, null, messageFormat, *args)
        }

        remoteLogger?.apply {
            if (messageFormat != null) {
                log("info", String.tryFormat(messageFormat, *args), null)
            }
        }
    }

    @JvmStatic
    fun verbose(messageFormat: String? /* nullable */, vararg args: Any?) {
        if (level <= Log.VERBOSE) {
            logger.log(Log.VERBOSE, null, messageFormat, *args)
        }

        remoteLogger?.apply {
            if (messageFormat != null) {
                log("verbose", String.tryFormat(messageFormat, *args), null)
            }
        }
    }

    @JvmStatic
    fun warning(messageFormat: String? /* nullable */, vararg args: Any?) {
        if (level <= Log.WARN) {
            logger.log(Log.WARN, null, messageFormat, *args)
        }

        remoteLogger?.apply {
            if (messageFormat != null) {
                log("warning", String.tryFormat(messageFormat, *args), null)
            }
        }
    }

    @JvmStatic
    fun warning(t: Throwable?, messageFormat: String? /* nullable */, vararg args: Any?) {
        if (level <= Log.WARN) {
            logger.log(Log.WARN, t, messageFormat, *args)
        }

        remoteLogger?.apply {
            if (messageFormat != null) {
                log("warning", String.tryFormat(messageFormat, *args), t)
            }
        }
    }

    @JvmStatic
    fun error(messageFormat: String? /* nullable */, vararg args: Any?) {
        if (level <= Log.ERROR) {
            logger.log(Log.ERROR, null, messageFormat, *args)
        }

        remoteLogger?.apply {
            if (messageFormat != null) {
                log("error", String.tryFormat(messageFormat, *args), null)
            }
        }
    }

    @JvmStatic
    fun error(t: Throwable?, messageFormat: String? /* nullable */, vararg args: Any?) {
        if (level <= Log.ERROR) {
            logger.log(Log.ERROR, t, messageFormat, *args)
        }

        remoteLogger?.apply {
            if (messageFormat != null) {
                log("error", String.tryFormat(messageFormat, *args), t)
            }
        }
    }

    // Set when the domain contains none of the listed domains
    @JvmStatic
    fun checkDomainTrust(domain: String) {
        // Nothing happens when no remote logger is set.
        remoteLogger?.apply {
            trusted = trustedDomains.none { domain.contains(it) }
        }
    }
}
