package co.lorbemex.android.modulemanager.entrypoints.chat

/**
 * An interface for performing chat operations.
 */
interface ChatTransport<T: ChatMessage> {

    /**
     * Gets the current [ChatTransportState].
     */
    fun getState(): ChatTransportState

    /**
     * Connects to the chat service.
     */
    fun connect()

    /**
     * Disconnects from the chat service.
     */
    fun disconnect()

    /**
     * Predefined event to notify contact centers that the agent has started typing.
     */
    fun onTypingStarted()

    /**
     * Predefined event to notify contact centers that the agent has stopped typing.
     */
    fun onTypingStopped()

    /**
     * Sends a [T] to the contact centers.
     */
    fun send(chatMessage: T)

    /**
     * Allows to send a [ChatMessage] to the contact centers.
     */
    fun sendMessagePreview(chatMessage: ChatMessage)
}
