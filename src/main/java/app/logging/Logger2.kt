package app.logging

import timber.log.Timber

/**
 * Logging entry point reached through its shared [instance] (also named [logger]); forwards to Timber.
 */
class Logger2 private constructor() {

    fun log(message: String?, vararg args: Any?) = Timber.i(message, *args)

    fun d(t: Throwable) = Timber.d(t)

    companion object {
        @JvmStatic
        val instance: Logger2 = Logger2()

        @JvmStatic
        val logger: Logger2 get() = instance
    }
}
