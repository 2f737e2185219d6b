package logging

import timber.log.Timber

/**
 * The app's log facade over Timber: messages, errors and exceptions go to the planted trees.
 */
object Logger {
    @JvmStatic fun log(message: String?) = Timber.i(message)
    @JvmStatic fun d(throwable: Throwable?) = Timber.d(throwable)
    @JvmStatic fun e(throwable: Throwable?) = Timber.e(throwable)
    @JvmStatic fun error(message: String?) = Timber.e(message)
    @JvmStatic fun warn(tag: String, message: String?) = Timber.tag(tag).w(message)
    @JvmStatic fun info(tag: String, message: String?) = Timber.tag(tag).i(message)
    @JvmStatic fun debug(message: String?, vararg args: Any?) = Timber.d(message, *args)
}
