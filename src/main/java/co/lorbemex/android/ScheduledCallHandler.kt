/*
 * Handles an incoming scheduled call on the client according to callAction. An accepted call shows
 * the preview. A declined call is reported to the server as rejected. With no action, the stored
 * call is checked, the call is fetched and a one-minute timeout starts. If the timeout fires while
 * handled is false, the call is reported as rejected, the view closes and timedOut becomes true.
 * handleCallStatus turns a call into view state: a terminal call is removed from the repository
 * and the view closes, while a live call shows busy and ringing UI.
 */
package co.lorbemex.android

import android.os.Handler
import android.os.Looper
import co.lorbemex.android.commons.util.Preconditions
import co.lorbemex.android.data.LocalRepository

class ScheduledCallHandler constructor(
    callService: SessionStore,
    localRepository: LocalRepository,
    apiManager: UjetApiClient,
    view: CallView2,
    notifier: UseCaseExecutor,
    navigator: StoreValueHandler,
    callId: Int,
    callAction: IncomingCallStatus?
) {
    val callService: SessionStore
    val localRepository: LocalRepository
    val apiManager: UjetApiClient
    val view: CallView2
    val notifier: UseCaseExecutor
    val navigator: StoreValueHandler
    val callId: Int
    val callAction: IncomingCallStatus?

    var ringing = false
    /**
     * While true, the timeout does nothing when it fires.
     */
    var handled = false
    var timedOut = false
    /**
     * Ensures startTimeout posts at most one timeout per handler.
     */
    var timeoutScheduled = false
    var timeoutHandler: Handler? = null


    /**
     * Sends the same rejection request as the decline path, then closes the view.
     */
    private fun timeoutScheduledCall() {
        if (handled) {
            return
        }
        val cancelRequest = CallStatusRequest(
            CallStatus.Failed,
            CallEndReason.EndUserRejected,
            "The incoming scheduled call is canceled by end user"
        )
        apiManager.updateCall(callId, cancelRequest, ScheduledCallCancelCallback(this))
        dismissIfActive()
        timedOut = true
        Logger2.info("Canceled the scheduled call %d by timeout", callId)
    }

    fun startTimeout() {
        if (timeoutScheduled) {
            return
        }
        timeoutScheduled = true

        // Uses the main looper, so the timeout runs on the main thread, where the view is touched.
        timeoutHandler = Handler(Looper.getMainLooper())
        timeoutHandler!!.postDelayed(
            { timeoutScheduledCall() },
            60000 // 1 min
        )
    }

    fun handleCallAction() {
        if (callAction === IncomingCallStatus.CallAccepted) {
            if (view.isActive) {
                view.showPreview()
                view.setStep(callId)
            }
        } else if (callAction === IncomingCallStatus.CallDeclined) {
            if (view.isActive) {
                view.setBusy(false)
            }
            val cancelRequest = CallStatusRequest(
                CallStatus.Failed,
                CallEndReason.EndUserRejected,
                "The incoming scheduled call is canceled by end user"
            )
            apiManager.updateCall(callId, cancelRequest, ScheduledCallCancelCallback(this))
        } else if (callId == 0) {

            // This should not be supposed to be happening
            dismissIfActive()
            Logger2.warning("Incoming call id is not set")
        } else {
            // A stored call with the same id updates the view right away, without waiting for the
            // network reply; the fetch below still runs.
            val existing = localRepository.call
            if (existing != null && existing.id == callId) {
                handleCallStatus(existing)
            }

            // Fetch the incoming call status
            apiManager.getCall(callId, TaskCallbackAdapter(IncomingCallCallback(this)))

            // The timeout starts only on this path. Accepted and declined calls never start it.
            startTimeout()
        }
    }

    fun dismissIfActive() {
        if (view.isActive) {
            view.close()
        }
    }

    fun handleCallStatus(call: Call2) {
        // A call with no status makes the !! assertion throw.
        if (call.getStatus2()!!.isTerminal()) {
            // Can be any final state

            // Remove the current call
            localRepository.call = null

            // Mark the incoming call as canceled
            localRepository.setKVS(CallEvent.IncomingCallCanceled, "yes")

            // Dismiss the pre-call view
            dismissIfActive()
            Logger2.info("Call was already finished")
            return
        }

        // When the view is inactive, nothing is shown and ringing stays unchanged.
        if (!view.isActive) {
            return
        }
        view.setBusy(true)
        val agent = call.endUser
        if (agent != null) {
            view.showText(agent.displayName)
        } else {
            view.showConversation()
        }
        // The welcome view appears only on the first live status. ringing then stays true, so
        // later refreshes skip it.
        if (!ringing) {
            view.showWelcome()
        }
        ringing = true
    }

    init {
        this.callService = Preconditions.checkNotNull(callService)
        this.localRepository = Preconditions.checkNotNull(localRepository)
        this.apiManager = Preconditions.checkNotNull(apiManager)
        this.view = Preconditions.checkNotNull(view)
        this.notifier = Preconditions.checkNotNull(notifier)
        this.navigator = Preconditions.checkNotNull(navigator)
        this.callId = callId
        this.callAction = callAction
    }
}
