package co.lorbemex.android

internal class CallWaitTimeCallback(private val controller: MenuPresenter) : ResponseCallback<ChannelSettings?> {

    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
        // If receiving call wait time failed, schedule next fetch later (1 day)
        scheduleRetry(Seconds.ONE_DAY)
    }

    override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<ChannelSettings?>) {
        val settings = response.body

        var nextCheckDelay: Int
        // Only a 200 with a body gives a real delay. Anything else falls back to one day.
        if (response.statusCode == 200 && settings != null) {
            nextCheckDelay = settings.voiceCallCount
        } else {
            // No usable settings: schedule next fetch later (1 day)
            nextCheckDelay = Seconds.ONE_DAY
        }

        scheduleRetry(nextCheckDelay)
    }

    private fun scheduleRetry(delaySeconds: Int) {
        val waitFrom = System.currentTimeMillis()
        // The delay is clamped to at least 30 seconds and converted to milliseconds. For example,
        // a delay of 10 seconds retries at now + 30000 ms, and one day retries at now + 86400000
        // ms.
        val nextRetry = waitFrom + Seconds.AT_LEAST_30.coerceAtLeast(delaySeconds) * 1000L


        // The unclamped delay is cached, while the retry time uses the clamped value.
        controller.localRepository.callRepository.putInt2(delaySeconds, CACHE_CALL_WAIT_TIME_KEY)
        controller.localRepository.callRepository.setExpectedConnectTime(nextRetry)
    }

    internal companion object {

        internal object Seconds {
            // One day in seconds
            const val ONE_DAY = 60 * 60 * 24

            // Lower bound of the retry delay in seconds
            const val AT_LEAST_30 = 5 * 6
        }

        private const val CACHE_CALL_WAIT_TIME_KEY = "call_wait_time"
    }
}
