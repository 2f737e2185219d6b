/*
 * Tracks one voice call on the client and moves it through its server-side lifecycle: creating a
 * call for a menu, checking call ids passed to validateCall, polling for status, and ending it.
 * Server replies from getCall and updateCall go to applyNewCall or applyCallUpdate. These replace
 * currentCall, notify the listener, and pass final states to onCallFinished, which clears
 * currentCall and stops polling. pendingCallId, pendingMenuId and pendingVoicemail mark a switch
 * or creation in progress, so duplicate requests are dropped and onCallEnded is held back while
 * another call is about to take over. Polls are queued through schedulePoll only while
 * pollingActive is true, and pollScheduled keeps at most one delayed poll posted.
 */
package co.lorbemex.android

import android.text.TextUtils
import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.commons.util.MainLooper
import java.util.Locale

class CallManager constructor(
    val apiManager: UjetApiClient,
    val callFactory: CallCreator
) {
    /**
     * Null means no known call. applyNewCall and applyCallUpdate replace it, and onCallFinished
     * clears it.
     */
    var currentCall: Call2? = null
    var listener: CallListener? = null
    var ready = false

    // Pending call creation
    var pendingCallId = 0
    /**
     * A nonzero value means a creation request is in flight. createCall and createCallInternal
     * compare against it to drop duplicate or superseded requests.
     */
    var pendingMenuId = 0
    var pendingVoicemail: String? = null

    /**
     * Gates schedulePoll, pollOngoingCall and both RefreshCallback branches. onCallFinished sets
     * it to false, so a finished call stops the poll loop.
     */
    var pollingActive = false
    /**
     * Incremented by cancelOngoingCall on each reply that still shows a non-final status. While it
     * reads 0, 1 or 2, endCall is sent again; once it has reached 3, the callback runs instead.
     */
    var retryCount = 0
    /**
     * True from the moment a poll is posted until pollOngoingCall runs, so repeated schedulePoll
     * calls never queue a second poll.
     */
    private var pollScheduled = false

    /**
     * Listener for the call state changes.
     */
    interface CallListener {
        fun onNoCall()
        fun onCallUpdated(call: Call2)
        fun onCallRefreshed(call: Call2)
        fun onCallEnded(call: Call2?, rejectReason: CallEndReason?, comment: String?)
        fun onCallCreated(chatSettings: ChatSettings2?, call: Call2)
        fun onError(errorTag: String, errorCode: Int, errorMessage: String?)
        fun onPollStarted()
    }

    /**
     * Receives poll replies and re-arms the next poll after each success, which forms the polling
     * loop. Replies that arrive after polling has stopped are dropped.
     */
    class RefreshCallback constructor(private val manager: CallManager) : TaskCallback<Call2> {
        override fun onTaskSuccess(call: Call2) {
            if (manager.pollingActive) {
                // The update is applied before rescheduling so schedulePoll picks its delay from
                // the new status. If the update finished the call, pollingActive is now false and
                // no poll is posted.
                applyCallUpdate(manager, call!!)
                manager.schedulePoll()
            }
        }

        override fun onTaskFailure() {
            if (manager.pollingActive) {
                // A failed poll reports an error and does not reschedule, so the loop stays
                // stopped until schedulePoll is called again, for example from onResume.
                manager.listener?.onError("Failed to get the ongoing call", 0, null)
            }
        }

    }

    /**
     *
     *
     * Cancel ongoing call optionally by ending the call itself if non-final state.
     *
     * @param callback Called once all the calls are cancelled.
     */
    fun cancelOngoingCall(
        reason: CallEndReason?,
        comment: String?,
        callback: Runnable?
    ) {
        // With no call, or a call already in a final status, there is nothing to end and the
        // callback runs at once.
        val call = currentCall
        if (call == null || call.isFinalStatus) {
            callback?.run()
            return
        }
        val callId = currentCall?.id
        Logger2.info("Finish the ongoing call %d", callId)
        // Reused for every retry. When the returned call is still neither Finished nor Failed,
        // this callback sends endCall again with the new status and passes itself along.
        val responseCallback = object : ResponseCallback<Call2> {
            override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<Call2>) {
                val finishedCall = response.body
                if (finishedCall != null) {
                    listener?.onCallRefreshed(finishedCall)
                    val status = finishedCall.getStatus2()
                    val endStatus = status == CallStatus.Finished || status == CallStatus.Failed

                    // Without a status, in a final status or after the retries, it finishes normally
                    if (status == null || endStatus || retryCount++ >= 3) {
                        callback?.run()
                    } else {
                        endCall(reason, comment, finishedCall.id, status, this)
                    }
                } else {
                    Logger2.warning("Failed to cancel the call %d by %s", callId,
                        response.bodyString
                    )
                    callback?.run()
                }
                // Runs after every reply that reaches onResponse, including replies that lead to
                // another endCall.
                UserDataCleaner.notifyFinished()
            }

            // A transport failure is not retried; the callback runs as if cancellation had
            // finished.
            override fun onFailure(httpRequest: HttpRequest2, error: Throwable) {
                Logger2.debug(error, "Failed to cancel the call %d", callId)
                callback?.run()
            }
        }
        val finishingCall = currentCall
        if (finishingCall != null) {
            val currentCallId = finishingCall.id
            val status = currentCall?.getStatus2()
            // If the call has no status, no request is sent and neither the callback nor
            // onCallFinished runs.
            if (status != null) {
                // onCallFinished runs right after the request is sent, not after the reply.
                // currentCall is therefore already null, and the listener has been notified,
                // before the server confirms.
                endCall(reason, comment, currentCallId, status, responseCallback)
                // Notify the current call is finished
                currentCall?.let { onCallFinished(it, reason, comment) }
            }
        }
    }

    /**
     * Logs which follow-up is pending, stops polling and always clears currentCall. onCallEnded
     * fires only when neither a pending call id nor a pending menu is set, so a switch into
     * another call does not look like an end to the listener.
     */
    fun onCallFinished(
        previous: Call2,
        rejectReason: CallEndReason?,
        comment: String?
    ) {
        if (pendingCallId > 0) {
            Logger2.info("Call %d finished, next call %d", previous.id, pendingCallId)
        } else if (pendingMenuId > 0) {
            Logger2.info(
                "Call %d finished, creating next call with menu %d, voicemail %s",
                previous.id,
                pendingMenuId,
                pendingVoicemail
            )
        } else {
            Logger2.info(
                "Call %d finished as %s", previous.id,
                previous.getStatus2()?.wireValue, previous.getFailReason()
            )
        }
        pollingActive = false
        if (pendingCallId == 0 && pendingMenuId == 0) {
            // currentCall is still set here, so the listener receives the ending call before it is
            // cleared on the next line.
            listener?.onCallEnded(currentCall, rejectReason, comment)
        }
        currentCall = null
    }

    /**
     *
     *
     * Creates a call with the provided menu id and voicemail form field values.
     * Cancels the ongoing call first if there is any.
     *
     * @param voicemail Nullable voicemail form field values.
     * @param menuId Mandatory parameter to create the call.
     * @param recordingPermission Recording permission sent with the call.
     */
    fun createCall(
        voicemail: String?,
        menuId: Int,
        recordingPermission: String
    ) {
        // A menu id of 0 is rejected outright, before any pending state changes.
        if (menuId == 0) {
            listener?.onError("No menu id to create a call", 0, null)
            return
        }

        // Only the menu and whether the voicemail is empty are compared, not the voicemail text.
        // With menu 5 and "a" pending, a request for menu 5 with "b" is dropped.
        if (pendingMenuId == menuId && voicemail.isNullOrEmpty() == pendingVoicemail.isNullOrEmpty()) {
            Logger2.verbose("Already creating a call with menu: %d, voicemail: %s", menuId, voicemail)
            return
        }
        if (TextUtils.isEmpty(voicemail)) {
            Logger2.info("Create a call with menu id: %d", menuId)
        } else {
            Logger2.info("Create a voicemail with menu id: %d, voicemail: %s", menuId, voicemail)
        }
        // Recorded before creation starts so that createCallInternal can tell when a later request
        // has replaced this one.
        pendingMenuId = menuId
        pendingVoicemail = voicemail

        // Create call anyway if no call currently
        val runnable = Runnable { createCallInternal(this, menuId, voicemail, recordingPermission) }
        // With a call in progress, creation waits until cancellation completes. By then a newer
        // createCall may have changed the pending values, and this runnable returns without
        // creating anything.
        if (currentCall == null) {
            runnable.run()
        } else {
            cancelOngoingCall(
                null,
                null,
                runnable
            )
        }
    }

    fun schedulePoll() {
        if (!pollingActive || pollScheduled) {
            return
        }
        val delay: Long
        // With no current call or no status, the code is -1. Any code below 6 polls after 5000 ms,
        // for example code 3; code 7 waits 30000 ms.
        val status = currentCall?.getStatus2()?.code ?: -1
        delay = if (status < 6) {
            5000
        } else {
            30000
        }
        // The flag is set before posting and is cleared only in pollOngoingCall.
        pollScheduled = true
        MainLooper.postDelayed(
            { pollOngoingCall(this) },
            delay.toLong()
        )
    }

    /**
     * Chooses the end request from the call's current status. Waiting states fail with
     * EndUserAbandoned and keep the comment. Connected states finish, ignoring rejectReason. Any
     * other status fails with rejectReason when one is given. Without rejectReason, Scheduled
     * fails as EndUserCanceled and any remaining status finishes.
     */
    fun endCall(
        rejectReason: CallEndReason?,
        comment: String?,
        id: Int,
        status: CallStatus,
        listener: ResponseCallback<Call2>
    ) {
        when {
            status === CallStatus.Queued || status === CallStatus.Assigned -> {
                // Waiting states
                apiManager.updateCall(
                    id, CallStatusRequest(
                        CallStatus.Failed,
                        CallEndReason.EndUserAbandoned,
                        comment
                    ), listener
                )
            }
            status === CallStatus.Connected || status === CallStatus.VaConnected -> {
                // Connected states
                apiManager.updateCall(
                    id, CallStatusRequest(
                        CallStatus.Finished,
                        null,
                        null
                    ), listener
                )
            }
            else -> {
                // Any other states
                if (rejectReason != null) {
                    apiManager.updateCall(
                        id, CallStatusRequest(
                            CallStatus.Failed,
                            rejectReason,
                            comment
                        ), listener
                    )
                } else if (status === CallStatus.Scheduled) {
                    apiManager.updateCall(
                        id, CallStatusRequest(
                            CallStatus.Failed,
                            CallEndReason.EndUserCanceled,
                            null
                        ), listener
                    )
                } else {
                    apiManager.updateCall(
                        id, CallStatusRequest(
                            CallStatus.Finished,
                            null,
                            null
                        ), listener
                    )
                }
            }
        }
    }

    /**
     * Check if the call is already known.
     * If no call currently, see if it still exists.
     * If one exists, refresh the current one.
     * If different id and a previous call, see if it still exists.
     * @param id New call id.
     */
    fun validateCall(id: Int) {
        Logger2.debug(
            "Validating the call %d, current: %d, concerned: %d",
            id,
            currentCall?.id ?: 0,
            pendingCallId
        )
        // With no call, the id is marked pending and fetched. On success it is applied; on failure
        // the pending mark is cleared and an error is reported.
        if (currentCall == null) {
            pendingCallId = id
            apiManager.getCall(id, TaskCallbackAdapter(object : TaskCallback<Call2> {
                override fun onTaskSuccess(call: Call2) {
                    applyNewCall(this@CallManager, call!!)
                }

                override fun onTaskFailure() {
                    pendingCallId = 0
                    listener?.onError(String.format(Locale.US, "Call %d doesn't exists", id), 0, null)
                }

            }))
        } else if (currentCall!!.id == id) {
            // Same call, refresh it
            refreshOngoingCall()
        } else {
            pendingCallId = id

            // We have one call ongoing, see if the new id exists...
            apiManager.getCall(id, TaskCallbackAdapter(object : TaskCallback<Call2> {
                // This runs when the reply arrives, so currentCall may have changed since the
                // request was sent. The checks below read its value at that time.
                override fun onTaskSuccess(call: Call2) {
                    // The new call has appeared
                    if (!call.isVoicemail && !call.isFinalStatus) {
                        // If the current call is a voicemail, replace it directly
                        if (currentCall != null && currentCall!!.isVoicemail) {
                            applyNewCall(this@CallManager, call)
                        } else {
                            // End the ongoing call before applying the new one
                            cancelOngoingCall(null, null) { applyNewCall(this@CallManager, call) }
                        }

                        // Skip a voicemail or a call in a final state
                    } else {
                        pendingCallId = 0
                        Logger2.info(
                            "Skip the call %d because %s",
                            call.id, call.getStatus2()?.name
                        )
                    }
                }

                // Clearing pendingCallId lets a later onCallFinished notify onCallEnded again.
                override fun onTaskFailure() {
                    // The new call does not exist
                    pendingCallId = 0
                    if (currentCall == null) {
                        // No call currently, so notify the call end
                        listener?.onCallEnded(null, null, null)
                    }
                    Logger2.warning("Ignore the new call %d because not exists", id)
                }

            }))
        }
    }

    /**
     * Performs a single fetch. Unlike RefreshCallback, it does not schedule the next poll.
     */
    fun refreshOngoingCall() {
        val call = currentCall ?: return
        apiManager.getCall(call.id, TaskCallbackAdapter(object : TaskCallback<Call2> {
            override fun onTaskSuccess(call: Call2) {
                applyCallUpdate(this@CallManager, call!!)
            }

            override fun onTaskFailure() {
                listener?.onError("Failed to get the ongoing call", 0, null)
            }
        }))
    }

    /** Set by the service when it is destroyed; onResume clears it and starts polling again. */
    var isStopped = false

    /**
     * Polling resumes only if pollingActive is still true and no poll is already queued.
     */
    fun onResume() {
        isStopped = false
        schedulePoll()
    }

    companion object {
        /**
         * Replies for any id other than currentCall's are ignored, so a late reply after a switch
         * cannot overwrite the new call. Virtual agent settings are fetched again only when the
         * selected menu id changes. currentCall is assigned before onCallRefreshed and
         * onCallFinished so both see the new object.
         */
        private fun applyCallUpdate(manager: CallManager, call: Call2) {
            if (manager.currentCall != null && manager.currentCall!!.id == call.id) {
                if (manager.currentCall == null || manager.currentCall!!.getSelectedMenuId() != call.getSelectedMenuId()) {
                    val menuId = call.getSelectedMenuId()
                    val lang = call.language
                    manager.apiManager.getVirtualAgentSettings(menuId, lang, "voice_call", VirtualAgentSettingsListener(menuId, manager, lang))
                }
                manager.currentCall = call

                // Refresh the call object for the listener
                manager.listener?.onCallRefreshed(call)
                if (call.isFinalStatus) {
                    val rejectReason = CallEndReason.fromKey(call.getFailReason())
                    manager.onCallFinished(call, rejectReason, null)
                }
            }
        }

        /**
         * Drops a call whose id is lower than the current one; with current id 42, a late reply
         * for 41 is ignored, and with no current call the id is compared with 0. Unlike
         * applyCallUpdate, it always requests settings, using call.menuId. pendingCallId is
         * cleared before any onCallFinished, so a call that is already final triggers onCallEnded.
         */
        fun applyNewCall(manager: CallManager, call: Call2) {
            if (call.id < (manager.currentCall?.id ?: 0)) {
                // The previous call response can come late
                // Avoid restoring previous call
                return
            }
            manager.currentCall = call
            if (call.id == manager.pendingCallId) {
                manager.pendingCallId = 0
            }

            // Refresh the call object for the listener
            manager.listener?.onCallUpdated(call)
            val menuId = call.menuId
            val lang = call.language
            manager.apiManager.getVirtualAgentSettings(menuId, lang, "voice_call", VirtualAgentSettingsListener(menuId, manager, lang))
            if (call.isFinalStatus) {
                val rejectReason = CallEndReason.fromKey(call.getFailReason())
                manager.onCallFinished(call, rejectReason, null)
            }
        }

        /**
         * pollScheduled is cleared first so that later schedulePoll calls work even when this poll
         * returns early. With polling off or no call, the loop ends here.
         */
        private fun pollOngoingCall(manager: CallManager) {
            manager.pollScheduled = false
            if (!manager.pollingActive) {
                return
            }
            val call = manager.currentCall ?: return
            manager.apiManager.getCall(call.id, TaskCallbackAdapter(RefreshCallback(manager)))
        }

        /**
         * Returns when the pending menu, or whether the voicemail is empty, no longer matches this
         * request. For example, createCall(5) waits on a cancel, then createCall(7) sets the
         * pending menu to 7, and the deferred run for 5 returns.
         */
        private fun createCallInternal(
            manager: CallManager,
            menuId: Int,
            voicemail: String?,
            recordingPermission: String
        ) {
            // Skip if another call creation was requested meanwhile
            if (manager.pendingMenuId != menuId || voicemail.isNullOrEmpty() != manager.pendingVoicemail.isNullOrEmpty()) {
                return
            }

            // The result goes to CallCreateListener, which receives this menu id and voicemail.
            manager.callFactory.getOnlineCall(
                menuId, voicemail, recordingPermission,
                CallCreateListener(menuId, manager, voicemail)
            )
        }
    }
}
