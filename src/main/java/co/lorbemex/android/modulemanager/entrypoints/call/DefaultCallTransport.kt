/*
 * Provides a fallback call transport whose every method only writes one debug log line through the
 * given logger. It never connects, mutes or reports state changes to anyone.
 */
package co.lorbemex.android.modulemanager.entrypoints.call

import co.lorbemex.android.modulemanager.entrypoints.log.Logger

/**
 * The default implementation for the call transport.
 */
internal class DefaultCallTransport(private val logger: Logger) : CallTransport {

    override fun getState(): CallTransportState {
        logger.d(LOG_MESSAGE)
        // Always reports Disconnected, because connect never opens anything.
        return CallTransportState.Disconnected
    }

    override fun connect() {
        logger.d(LOG_MESSAGE)
    }

    override fun disconnect() {
        logger.d(LOG_MESSAGE)
    }

    override fun mute() {
        logger.d(LOG_MESSAGE)
    }

    override fun unMute() {
        logger.d(LOG_MESSAGE)
    }

    companion object {
        private const val LOG_MESSAGE = "This is a placeholder in case of a missing call transport dependency"
    }
}
