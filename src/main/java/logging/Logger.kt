/*
 * Forwards each call straight to Timber's static methods, applying the tag first on tagged calls.
 * d sends a Throwable through Timber's throwable overload and anything else as its toString()
 * text.
 */
package logging

import timber.log.Timber

/**
 * Short logging facade over Timber, used like Logger2.
 */
object Logger {

    @JvmStatic
    fun d(message: Any?) = if (message is Throwable) Timber.d(message) else Timber.d(message.toString())

    @JvmStatic
    fun debug(message: String?, vararg args: Any?) = Timber.d(message, *args)

    /**
     * A null tag is not skipped; toString() turns it into the text "null".
     */
    @JvmStatic
    fun info(tag: String?, message: String?) = Timber.tag(tag.toString()).i(message)

    @JvmStatic
    fun warn(tag: String?, message: String?) = Timber.tag(tag.toString()).w(message)

    @JvmStatic
    fun log(message: String?) = Timber.i(message)

    @JvmStatic
    fun e(t: Throwable) = Timber.e(t)

    @JvmStatic
    fun error(message: String?) = Timber.e(message)

    @JvmStatic
    fun logException(t: Throwable) = Timber.e(t)
}
