package com.twilio.conversations.content

import com.twilio.conversations.CallbackListener
import com.twilio.conversations.CancellationToken
import com.twilio.conversations.internal.CallbackListenerForwarder
import com.twilio.util.ErrorReason
import com.twilio.util.logger
import com.twilio.util.toTwilioException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Queries [ContentClient.getContentTemplates].
 *
 * @param coroutineScope the [CoroutineScope] used for fetching
 * @param listener Callback that is invoked on success or failure of the content fetch query.
 * @return A [CancellationToken] that can be used to abort the operation.
 */
public fun ContentClient.getContentTemplates(
    coroutineScope: CoroutineScope,
    listener: CallbackListener<List<ContentTemplate>>,
): CancellationToken {
    // Results and errors go through the forwarder, not straight to the caller's listener.
    val listenerForwarder = CallbackListenerForwarder(listener)
    val fetchJob = coroutineScope.launch {
        // runCatching also catches CancellationException, so a cancelled fetch can reach onFailure
        // and be reported as a fetch error.
        runCatching {
            this@getContentTemplates.getContentTemplates()
        }.fold(
            onSuccess = {
                listenerForwarder.onSuccess(it)
            },
            onFailure = {
                val twilioException = it.toTwilioException(ErrorReason.ContentTemplatesFetchError)
                logger.e("Error fetching content templates", twilioException)
                listenerForwarder.onError(twilioException.errorInfo)
            },
        )
    }
    // Cancelling only cancels the launched job; a result that has already been delivered is not
    // withdrawn.
    return CancellationToken { fetchJob.cancel() }
}
