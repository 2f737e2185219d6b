package io.mitavik.repo.user.shared.delegates

/**
 * Rate-limits token refreshes so repeated failures do not trigger back-to-back refresh calls.
 */
interface TokenTimeRefreshThrottler {

    /**
     * Checks if we should attempt a token refresh
     *
     * @return True if we can attempt
     */
    fun canAttemptTokenRefresh(): Boolean

    /**
     * Updates the last refresh time.
     */
    fun updateLastFetchTime()
}
