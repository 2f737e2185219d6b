package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback

/**
 * Result of fetching the incoming scheduled call for its ringing screen: a found call is handled
 * by its status; a failed fetch is only logged and the screen's timeout still applies.
 */
internal class IncomingCallCallback(private val handler: ScheduledCallHandler) : TaskCallback<Call2> {
    override fun onTaskSuccess(result: Call2) {
        handler.handleCallStatus(result)
    }

    override fun onTaskFailure() {
        Logger2.warning("Failed to get the incoming call %d", handler.callId)
    }
}
