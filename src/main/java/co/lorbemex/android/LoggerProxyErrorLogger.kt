/*
 * Function object that, when invoked, traces a failed Logger Proxy send.
 */
package co.lorbemex.android

internal object LoggerProxyErrorLogger : () -> Unit {
    override fun invoke() {
        Logger2.trace("ERROR: Failed to send the log to the Logger Proxy")
    }
}
