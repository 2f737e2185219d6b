package co.lorbemex.android

/**
 * Callback passed to Cobrowse.stopSession when a call or chat ends: a failed stop is only logged.
 */
object CobrowseStopReason : (Error?) -> Unit {
    override fun invoke(error: Error?) {
        if (error != null) {
            Logger2.warning("Failed to stop cobrowse session: %s", error.message)
        }
    }
}
