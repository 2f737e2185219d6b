/*
 * Implements the Logger entry point by forwarding each one-letter level call, with its message and
 * format arguments unchanged, to the matching Logger2 level. Only e and w have overloads that also
 * pass an exception along, and those accept a null message.
 */
package co.lorbemex.android

import co.lorbemex.android.modulemanager.entrypoints.log.Logger

internal object LogEntryPoints : Logger {

    override fun v(message: String, vararg args: Any?) {
        Logger2.verbose(message, *args)
    }

    override fun i(message: String, vararg args: Any?) {
        Logger2.info(message, *args)
    }

    override fun d(message: String, vararg args: Any?) {
        Logger2.debug(message, *args)
    }

    override fun w(message: String, vararg args: Any?) {
        Logger2.warning(message, *args)
    }

    override fun e(message: String, vararg args: Any?) {
        Logger2.error(message, *args)
    }

    override fun e(exception: Exception, message: String?, vararg args: Any?) {
        Logger2.error(exception, message, *args)
    }

    override fun w(exception: Exception, message: String?, vararg args: Any?) {
        Logger2.warning(exception, message, *args)
    }
}
