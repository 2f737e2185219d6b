/*
 * Handles the reply to a channel-settings request by storing a call wait time in seconds under
 * "call_wait_time" and an expected connect time in epoch milliseconds. A 200 response with a body
 * supplies voiceCallCount as the wait; any other status, a missing body or a transport failure
 * uses 86400.
 */
package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository

class CallWaitTimeCallback2(private val localRepository: LocalRepository) : ResponseCallback<ChannelSettings> {

    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
        // the expiry is never less than 30 seconds away
        val callWaitTime = 30.coerceAtLeast(86400)
        val now = System.currentTimeMillis()
        val callWaitExpiry = now + callWaitTime * 1000L
        // fall back to default wait time
        localRepository.callRepository.putInt2(86400, "call_wait_time")
        localRepository.callRepository.setExpectedConnectTime(callWaitExpiry)
    }

    override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<ChannelSettings>) {
        val settings = response.body
        val callWaitTime = if (response.statusCode == 200 && settings != null)
            settings.voiceCallCount else
            86400

        val now = System.currentTimeMillis()
        // the expiry is never less than 30 seconds away
        val callWaitExpiry = now +  30.coerceAtLeast(callWaitTime) * 1000L
        localRepository.callRepository.putInt2(callWaitTime, "call_wait_time")
        localRepository.callRepository.setExpectedConnectTime(callWaitExpiry)
    }
}
