package co.lorbemex.android

import co.lorbemex.android.service.UjetChatService

/**
 * Hands the stored end user to the chat service's message mapper, which names the customer in
 * greeting templates with it; without a stored end user the mapper keeps "Customer".
 */
internal class EndUserLoadCallback(
    private val service: UjetChatService
) : UseCase2.Callback<EndUserLoader.EndUserResult> {
    override fun onSuccess(response: EndUserLoader.EndUserResult) {
        service.messageProcessor?.endUser = response.user
    }

    override fun onError() {
        Logger2.debug("No stored end user for the chat")
    }
}
