/*
 * Passes the call-transport lifecycle events through to the state callback. When a transport is
 * ready, it schedules a timeout, then asks the app to sign the custom data, and routes the answer
 * into BiometricAuthCallback.
 */
package co.lorbemex.android

import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportFactory
import java.util.Date

internal class CallStartAction(
        private val callManager: CallCreator,
        private val requestId: Int,
        private val sessionName: String,
        private val sessionToken: String,
        private val startedAt: Date,
        stateCallback: CallCreator.CallCreateCallback
) : CallCreator.CallTransportListener2 {

    private val stateCallback: CallCreator.CallCreateCallback = stateCallback

    override fun onStart() = stateCallback.onStart()

    override fun onFinish() = stateCallback.onFinish()

    /**
     * The failure carries no code or message, so 0 and null are passed.
     */
    override fun onFailure() = stateCallback.onFailure(0, null)

    override fun onTransportReady(callTransportFactory: CallTransportFactory) {
        // When the call manager has no custom-data manager, this block is skipped and the state
        // callback gets nothing further from this method.
        callManager.customDataManager?.run {
            val callback = BiometricAuthCallback(callManager, requestId, sessionName, sessionToken,
                    startedAt, callTransportFactory, stateCallback)
            scheduleTimeout(callback)
            UjetInternal.getUjetRequestListener().onSignPayloadRequest(
                    HashMap(),
                    UjetPayloadType.CustomData,
                    TokenCallbackAdapter(this, callback)
            )
        }
    }
}
