package co.lorbemex.android.service

/**
 * Used as a plain (String) -> Unit: the access token fetcher's userIdentityFetched, so each call
 * sets the end user's identity, fetched with the chat access token, on the transport listener.
 */
class ChatTextUpdater(
    private val chatService: UjetChatService
) : (String) -> Unit {

    override operator fun invoke(text: String) {
        chatService.transportListener.endUserIdentity = text
    }

}
