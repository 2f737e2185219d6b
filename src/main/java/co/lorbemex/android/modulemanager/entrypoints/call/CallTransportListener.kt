package co.lorbemex.android.modulemanager.entrypoints.call

/**
 * A listener for [CallTransport] events.
 */
interface CallTransportListener {
    /**
     * Called if the [CallTransport] has changed its state.
     */
    fun onTransportStateChanged(state: CallTransportState)
}
