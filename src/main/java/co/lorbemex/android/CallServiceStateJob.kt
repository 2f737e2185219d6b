/*
 * Listens to call push events while the service's lifecycle is at least CREATED, and reacts to
 * each event by comparing its communication id with the call manager's current call. A
 * CallStateChange either validates a new call, looks up a different call through the API, or
 * refreshes the matching one. Error, labelled and call-status events only refresh, or end, the
 * call they name. Error, labelled and message events can also post a notification when the service
 * wants the call activity shown.
 */
package co.lorbemex.android

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import co.lorbemex.android.service.UjetCallService
import kotlinx.coroutines.flow.collect

class CallServiceStateJob(private val service: UjetCallService) {

    suspend fun run() {
        // repeatOnLifecycle runs the block each time the lifecycle reaches CREATED and cancels it
        // when the lifecycle falls below, so collection stops and restarts with the service.
        service.repeatOnLifecycle(Lifecycle.State.CREATED) {
            service.callPushEventProvider.observeState().collect { value ->
                val callManager = service.callManager
                val ongoingCall = callManager?.currentCall
                // Every event type is read through its state field as the communication id it
                // refers to.
                val relatedCommId = value.state

                when (value) {
                    is CallStateChange -> when {
                        ongoingCall == null -> callManager?.validateCall(relatedCommId)
                        // ongoingCall is non-null here because the previous branch took the null
                        // case; a different id means the event concerns another call, so it is
                        // fetched rather than refreshed.
                        ongoingCall.id != relatedCommId -> {
                            val callback = CallLookupCallback(service, relatedCommId)
                            service.apiManager.getCall(relatedCommId, callback)
                        }
                        else -> service.callManager?.refreshOngoingCall()
                    }
                    is ErrorResult -> {
                        if (ongoingCall == null || ongoingCall.id != relatedCommId) {
                            return@collect
                        }

                        val label = value.label
                        // The member id is built from the event code, so code 42 gives "user-42".
                        service.agentSelector.onMemberLeft("user-${value.code}")
                        service.callUi?.onCallEnded(ongoingCall)

                        service.callManager?.refreshOngoingCall()
                        // A notification is posted only when the activity should be shown and both
                        // the helper and the label are present; otherwise the event just updates
                        // call state.
                        if (service.shouldShowCallActivity()) {
                            val notificationHelper = service.notificationHelper
                            if (notificationHelper != null && label != null) {
                                notificationHelper.showNotification(100011, label)
                            }
                        }
                    }
                    is LabelledResult -> {
                        if (ongoingCall == null || ongoingCall.id != relatedCommId) {
                            return@collect
                        }

                        val label = value.label
                        // The pending call id is recorded before the refresh, so
                        // refreshOngoingCall can already see it.
                        service.pendingCallId = relatedCommId
                        service.callManager?.refreshOngoingCall()

                        if (service.shouldShowCallActivity()) {
                            val notificationHelper = service.notificationHelper
                            if (notificationHelper != null && label != null) {
                                notificationHelper.showNotification(100011, label)
                            }
                        }
                    }
                    is MessageEvent -> {
                        if (ongoingCall != null && ongoingCall.id == relatedCommId) {
                            service.callManager?.refreshOngoingCall()
                        }

                        val message = value.message
                        // Unlike the other branches, the message notification does not depend on
                        // the event matching the current call.
                        if (service.shouldShowCallActivity()) {
                            val notificationHelper = service.notificationHelper
                            if (notificationHelper != null && message != null) {
                                notificationHelper.showNotification(100011, message)
                            }
                        }
                    }
                    is CallStatusCall -> {
                        if (ongoingCall != null && ongoingCall.id == relatedCommId) {
                            service.callManager?.refreshOngoingCall()
                        }
                    }
                }
            }
        }
    }

}
