/*
 * Detects when a Handler's thread stops running posted work. run() loops on the calling thread: it
 * posts a fresh PingRunnable, waits up to timeoutMs on that runnable's monitor, and reports an
 * "Application Not Responding" RUM error if the ping has not run. It then waits with no limit
 * until the ping finally runs, so one stall produces one report. Between rounds it sleeps
 * intervalMs. stop() sets a flag that is checked at the start of each round, and an interrupt also
 * ends the loop.
 */
package app.anr

import android.os.Handler
import com.datadog.android.rum.RumErrorSource
import com.datadog.android.rum.internal.anr.ANRException
import rum.RumMonitors

internal class AnrWatchdog(
    private val handler: Handler,
    private val timeoutMs: Long = 5000,
    private val intervalMs: Long = 500
) : Runnable {

    private var stopped = false

    fun stop() {
        stopped = true
    }

    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    override fun run() {
        while (!Thread.interrupted()) {
            if (stopped) {
                return
            }

            try {
                val pingRunnable = PingRunnable()

                // Holding the ping's lock before posting it matters because PingRunnable.run() is
                // synchronized on the same object. It cannot set pinged or notify until wait()
                // releases the lock, so the wakeup cannot be missed.
                synchronized(pingRunnable) {
                    if (!handler.post(pingRunnable)) {
                        return  // The handler's looper is exiting
                    }

                    // Wait up to timeoutMs for the handler's thread to run pingRunnable.
                    (pingRunnable as Object).wait(timeoutMs)

                    if (!pingRunnable.isPinged()) {
                        RumMonitors.get().addError(
                            message = "Application Not Responding",
                            source = RumErrorSource.SOURCE,
                            error = ANRException(handler.looper.thread),
                            attributes = emptyMap()
                        )

                        // Block until the handler's thread finally runs pingRunnable
                        (pingRunnable as Object).wait()
                    }
                }

                // An intervalMs of zero or less skips the sleep, and the next ping is posted
                // straight away.
                val interval = intervalMs
                if (interval > 0) {
                    Thread.sleep(interval)
                }
            } catch (e: InterruptedException) {
                // Stop watching once interrupted
                break
            }
        }
    }

    /**
     * This runnable sets pinged and notifies while holding its own monitor. The watchdog reads
     * isPinged() only while holding that same monitor.
     */
    internal class PingRunnable : Runnable {
        private var pinged = false

        fun isPinged(): Boolean {
            return pinged
        }

        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        @Synchronized
        override fun run() {
            pinged = true
            // Wake up the waiting watchdog.
            (this as Object).notifyAll()
        }
    }

    companion object
}
