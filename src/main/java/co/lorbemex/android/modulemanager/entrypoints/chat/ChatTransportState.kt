package co.lorbemex.android.modulemanager.entrypoints.chat

/**
 * The connection state of a chat transport.
 */
enum class ChatTransportState {
    CONNECTING,
    CONNECTED,
    DISCONNECTED,
    ERROR
}
