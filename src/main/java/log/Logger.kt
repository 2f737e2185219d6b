package log

import timber.log.Timber

/**
 * Error logging facade over Timber.
 */
object Logger {

    @JvmStatic
    fun error(t: Throwable) = Timber.e(t)
}
