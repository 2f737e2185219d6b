package co.lorbemex.android.service

/**
 * Used as a plain (String) -> Unit; each call overwrites the transport listener's text with the
 * latest value.
 */
class ChatTextUpdater(
    private val chatService: UjetChatService
) : (String) -> Unit {

    override operator fun invoke(text: String) {
        chatService.transportListener.endUserIdentity = text
    }

}
