package throwables

/**
 * Chain a cause to this Throwable.
 *
 * Usage:
 * ```
 * fun hard() {
 *   try {
 *     easy()
 *   } catch (ie: IllegalArgumentException) {
 *     IllegalStateException("could not do hard").chainCause(ie)
 *   }
 * }
 * ```
 */
inline fun Throwable.chainCause(cause: Throwable) {
    // initCause throws if a cause is already set, or if the cause is this throwable itself.
    initCause(cause)
}
