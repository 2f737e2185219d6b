package co.lorbemex.android

import co.lorbemex.android.clean.entity.enduser.EndUser
import co.lorbemex.android.service.UjetChatService

/**
 * Callback that passes the received end user to the chat service's message processor
 */
class EndUserUpdateCallback internal constructor(private val service: UjetChatService) : EmptyUseCaseCallback<EndUserLoader.EndUserResult?>() {

    override fun onSuccess(response: EndUserLoader.EndUserResult?) {
        val messageProcessor = service.messageProcessor
        if (messageProcessor != null) {
            val endUser: EndUser? = response?.user
            // A null response, null user or missing message processor leaves the end user
            // unchanged.
            if(endUser != null) {
                messageProcessor.endUser = endUser
            }
        }
    }

}
