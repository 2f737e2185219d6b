package app.crash

import android.content.Context
import sdk.SdkCore
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Installs an [ExceptionReporter] for uncaught exceptions and restores the previous default handler on uninstall.
 */
class CrashHandler(
    private val sdkCore: SdkCore
) {
    /**
     * Captured at construction so uninstall without a prior install restores whatever handler was
     * current then.
     */
    private var defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()
    private val installed = AtomicBoolean(false)

    /**
     * Remembers the current default handler and registers the exception reporter.
     */
    fun install(context: Context) {
        captureAndRegister(context)
        installed.set(true)
    }

    /**
     * Restores the default handler that was current when the reporter was installed.
     */
    fun uninstall() {
        // Restores unconditionally, whether or not install ran.
        restoreDefaultHandler()
        installed.set(false)
    }

    private fun restoreDefaultHandler() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler)
    }

    private fun captureAndRegister(context: Context) {
        // Re-read here so uninstall restores the handler current at install, not the one at
        // construction.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        val reporter = ExceptionReporter(sdkCore, context)
        reporter.register()
    }

    companion object
}
