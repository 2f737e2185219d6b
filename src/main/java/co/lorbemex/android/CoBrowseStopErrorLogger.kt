/*
 * Logs at info level that a CoBrowse session stopped, with the stop error's message.
 */
package co.lorbemex.android

object CoBrowseStopErrorLogger : (Error?) -> Unit {
  override fun invoke(error: Error?) {
    Logger2.info("CoBrowse session stopped due to session creation failure (stop error: ${error?.message})")
  }
}
