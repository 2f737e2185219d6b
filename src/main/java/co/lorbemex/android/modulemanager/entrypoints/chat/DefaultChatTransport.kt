/*
 * Implements a fallback chat transport for any message type T that only writes one debug log line
 * per call. Messages passed to send or sendMessagePreview are dropped, and no listener learns of
 * success or failure.
 */
package co.lorbemex.android.modulemanager.entrypoints.chat

import co.lorbemex.android.modulemanager.entrypoints.log.Logger

/**
 * The default implementation for the chat transport.
 */
internal class DefaultChatTransport<T: ChatMessage>(private val logger: Logger) : ChatTransport<T> {

    override fun getState(): ChatTransportState {
        logger.d(LOG_MESSAGE)
        // Always reports DISCONNECTED, since connect never opens a session.
        return ChatTransportState.DISCONNECTED
    }

    override fun connect() {
        logger.d(LOG_MESSAGE)
    }

    override fun disconnect() {
        logger.d(LOG_MESSAGE)
    }

    override fun onTypingStarted() {
        logger.d(LOG_MESSAGE)
    }

    override fun onTypingStopped() {
        logger.d(LOG_MESSAGE)
    }

    override fun send(chatMessage: T) {
        logger.d(LOG_MESSAGE)
    }

    override fun sendMessagePreview(chatMessage: ChatMessage) {
        logger.d(LOG_MESSAGE)
    }

    companion object {
        private const val LOG_MESSAGE = "This is a placeholder in case of a missing chat transport dependency"
    }
}
