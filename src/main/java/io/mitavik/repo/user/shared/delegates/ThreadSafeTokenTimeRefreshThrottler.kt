/*
 * Allows a token refresh attempt only once the two-minute window set by the last
 * updateLastFetchTime call has passed; this singleton shares that window process-wide, and both
 * methods synchronize on it.
 */
package io.mitavik.repo.user.shared.delegates

import java.util.concurrent.TimeUnit

object ThreadSafeTokenTimeRefreshThrottler :
    TokenTimeRefreshThrottler {

    private const val refreshTimeOffsetMin = 2L

    private var nextAllowedRefreshTime: Long = -1

    @Synchronized
    override fun canAttemptTokenRefresh(): Boolean {
        synchronized(nextAllowedRefreshTime as Any) {
            val currentTimestamp = System.currentTimeMillis()
            return !(nextAllowedRefreshTime > currentTimestamp)
        }
    }

    @Synchronized
    override fun updateLastFetchTime() {
        synchronized(nextAllowedRefreshTime as Any) {
            nextAllowedRefreshTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(refreshTimeOffsetMin)
        }
    }
}
