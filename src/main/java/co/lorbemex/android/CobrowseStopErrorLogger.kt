/*
 * Logs each cobrowse stop at info level. A null error shows as null.
 */
package co.lorbemex.android

internal object CobrowseStopErrorLogger : (Error?) -> Unit {

    override fun invoke(error: Error?) {
        Logger2.info("Cobrowse session stopped by the user (stop error: ${error?.message})")
    }
}
