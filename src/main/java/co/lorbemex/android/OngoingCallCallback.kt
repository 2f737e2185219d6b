/*
 * Hands a fetched ongoing call to the in-app IVR service; a failed fetch is only logged with the
 * call id, and nothing else happens.
 */
package co.lorbemex.android

import co.lorbemex.android.modulemanager.entrypoints.log.Logger
import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.service.UjetInAppIvrCallService

internal class OngoingCallCallback(private val service: UjetInAppIvrCallService, private val callId: Int) : TaskCallback<Call2> {

    override fun onTaskSuccess(call: Call2) {
        service.handleIncomingCall(call)
    }

    override fun onTaskFailure() {
        Logger.e("Failed to get the ongoing call: $callId")
    }
}
