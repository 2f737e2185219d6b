package io.mitavik.utils.utils

/**
 * Runs [block] up to [times] times until it returns; the last failure is rethrown.
 */
suspend fun <T> retry(times: Int, block: suspend () -> T): T {
    var lastError: Throwable? = null
    repeat(times) {
        try {
            return block()
        } catch (error: Exception) {
            lastError = error
        }
    }
    throw lastError ?: IllegalArgumentException("times must be positive")
}
