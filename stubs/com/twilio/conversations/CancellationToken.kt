// Stand-in for Twilio Conversations' CancellationToken (com.twilio.conversations; the Android SDK is not served):
// what an asynchronous query returns so its caller can abort it.
package com.twilio.conversations

fun interface CancellationToken {
    fun cancel()
}
