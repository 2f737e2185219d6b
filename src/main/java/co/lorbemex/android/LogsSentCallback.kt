/*
 * Function object that only logs a trace message when invoked.
 */
package co.lorbemex.android

internal object LogsSentCallback: () -> Unit {
    override fun invoke() {
        Logger2.trace("Logs sent successfully!")
    }
}
