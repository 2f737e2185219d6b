/*
 * Closes the view 1.5 seconds after scheduleClose, on a new Timer's thread, and only if it is
 * still active by then. Each call creates its own timer.
 */
package co.lorbemex.android

import java.util.Timer
import java.util.TimerTask

internal class ViewAutoCloser(
    private val view: ClosableResource
) {

    fun scheduleClose() {
        val timer = Timer()
        timer.schedule(object: TimerTask() {
            override fun run() {
                if (view.isActive) {
                    view.close()
                }
            }
        }, CLOSE_DELAY_MILLIS)
    }

    companion object {

        private const val CLOSE_DELAY_MILLIS = 1500L

    }
}
