/*
 * Sends custom data for each status and session key at most once, retrying failed sends, and
 * offers a main-thread timeout that answers a callback with null.
 */
package co.lorbemex.android

import android.os.Handler
import android.os.Looper
import co.lorbemex.android.common.TaskCallback
import java.util.HashMap

class CustomDataManager(
        val apiManager: UjetApiClient) {

    var sending: Boolean = false
    val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Per key, 0 marks a send in flight, -1 to -3 count failures, and a positive value is the
     * success time in milliseconds.
     */
    val lastSentTimes: HashMap<String, Long> = HashMap()

    fun scheduleTimeout(callback: StringCallback?) {
        handler.postDelayed({ onTimeout(callback) }, 30000L)
    }

    fun sendCustomData(communication: Communication) {
        val sessionId = communication.id

        val key = communication.getStatusText() + "@" + sessionId

        // Trace: the first call stores 0 and sends. Failures store -1, -2 and -3, each re-sending
        // at once. A fourth failure stores -4 and the next call returns, so there are at most four
        // sends. A key holding 0 or a success time also returns.
        if (lastSentTimes[key] == null) {
            lastSentTimes[key] = 0L
        } else if (lastSentTimes[key]!! < 0 && lastSentTimes[key]!! >= -3) {
        } else {
            // => Custom Data has aleady send.
            //    or sending custom data failed 3 limits.
            return
        }

        apiManager.sendCustomData(communication, object : TaskCallback<Map<*, *>> {
            override fun onTaskSuccess(result: Map<*, *>) {
                lastSentTimes[key] = System.currentTimeMillis()
                Logger2.info("Succeed to send the custom data for %s at %d", key, lastSentTimes[key])
            }

            override fun onTaskFailure() {
                lastSentTimes[key] = if (lastSentTimes[key] == null) {
                    -1
                } else {
                    lastSentTimes[key]!! - 1
                }
                // Retrying
                sendCustomData(communication)
            }
        })
    }

    private fun onTimeout(callback: StringCallback?) {
        if (!sending) {
            callback?.accept(null)
        }
        // Clears every pending callback on this handler, including other scheduled timeouts.
        handler.removeCallbacksAndMessages(null)
    }
}
