/*
 * Passes a loaded call on to the IVR call service as an incoming call, or ends the call when the
 * task fails.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.service.UjetInAppIvrCallService

internal class ServiceTaskCallback(private val service: UjetInAppIvrCallService) : TaskCallback<Call2> {
    override fun onTaskFailure() {
        service.endCall()
    }

    override fun onTaskSuccess(call: Call2) {
        service.handleIncomingCall(call)
    }
}
