package logging

import timber.log.Timber

/**
 * App-wide logging facade over Timber: each call goes to the planted trees (e.g. CrashlyticsTree).
 */
object Logger2 {

    @JvmStatic
    val instance: Logger2 get() = this

    /**
     * A tree that receives every log call; plant one with [plant].
     */
    abstract class Tree : Timber.Tree()

    @JvmStatic
    fun plant(tree: Tree) = Timber.plant(tree)

    @JvmStatic
    fun d(message: String?, vararg args: Any?) = Timber.d(message, *args)

    @JvmStatic
    fun debug(message: String?, vararg args: Any?) = Timber.d(message, *args)

    @JvmStatic
    fun log(message: String?, vararg args: Any?) = Timber.i(message, *args)

    @JvmStatic
    fun e(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)

    @JvmStatic
    fun error(message: String?, vararg args: Any?) {
        val t = args.lastOrNull() as? Throwable
        if (t != null) Timber.e(t, message, *args.dropLast(1).toTypedArray()) else Timber.e(message, *args)
    }

    @JvmStatic
    fun logError(message: String?) = Timber.e(message)

    @JvmStatic
    fun logError(t: Throwable) = Timber.e(t)

    @JvmStatic
    fun logException(t: Throwable) = Timber.e(t)
}
