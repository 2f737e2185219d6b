/*
 * Defines a logging interface of seven message methods, two of which also take an Exception and a
 * nullable message; each accepts trailing vararg values of any type.
 */
package co.lorbemex.android.modulemanager.entrypoints.log

interface Logger {

    /**
     * The companion itself implements Logger with bodies that only return Unit, so the name Logger
     * can be passed wherever a Logger is expected and every call on it is discarded.
     */
    companion object : Logger {

        private const val TAG = "Logger"

        override fun d(message: String, vararg args: Any?) = Unit

        override fun i(message: String, vararg args: Any?) = Unit

        override fun v(message: String, vararg args: Any?) = Unit

        override fun e(message: String, vararg args: Any?) = Unit

        override fun e(exception: Exception, message: String?, vararg args: Any?) = Unit

        override fun w(message: String, vararg args: Any?) = Unit

        override fun w(exception: Exception, message: String?, vararg args: Any?) = Unit

    }

    fun d(message: String, vararg args: Any?)

    fun i(message: String, vararg args: Any?)

    fun v(message: String, vararg args: Any?)

    fun e(message: String, vararg args: Any?)

    fun e(exception: Exception, message: String?, vararg args: Any?)

    fun w(message: String, vararg args: Any?)

    fun w(exception: Exception, message: String?, vararg args: Any?)

}
