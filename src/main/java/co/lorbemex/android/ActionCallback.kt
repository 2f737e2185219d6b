package co.lorbemex.android

/**
 * Told how many messages were inserted at the top of a chat list (older history loaded), so a list
 * adapter can shift its rows, and when the list changed as a whole so every row is bound again.
 */
interface ActionCallback {
    fun onResult(messagesInserted: Int)

    fun onDismiss()
}
