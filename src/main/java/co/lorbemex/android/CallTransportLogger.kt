/*
 * Each level forwards its message, format arguments and any exception to the Logger2 method of the
 * same level: d to debug, i to info, v to verbose, e to error and w to warning.
 */
package co.lorbemex.android

import co.lorbemex.android.modulemanager.entrypoints.log.Logger

/**
 * The logger handed to call transports (modules such as Twilio's): writes to the SDK's own log.
 */
object CallTransportLogger : Logger {
    /**
     * The spread operator passes the varargs on one by one rather than as a single array argument.
     */
    override fun d(message: String, vararg args: Any?) = Logger2.debug(message, *args)

    override fun i(message: String, vararg args: Any?) = Logger2.info(message, *args)

    override fun v(message: String, vararg args: Any?) = Logger2.verbose(message, *args)

    override fun e(message: String, vararg args: Any?) = Logger2.error(message, *args)

    override fun e(exception: Exception, message: String?, vararg args: Any?) = Logger2.error(exception, message, *args)

    override fun w(message: String, vararg args: Any?) = Logger2.warning(message, *args)

    override fun w(exception: Exception, message: String?, vararg args: Any?) = Logger2.warning(exception, message, *args)
}
