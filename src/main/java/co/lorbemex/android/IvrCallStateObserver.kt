/*
 * Watches the in-app IVR call service's status flow and, for each status event type it recognises,
 * asks the API for the call again through an ongoing-call callback. Collection restarts each time
 * the service reaches CREATED and is cancelled when it drops below that state.
 */
package co.lorbemex.android

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import co.lorbemex.android.service.UjetInAppIvrCallService
import kotlinx.coroutines.flow.FlowCollector

internal class IvrCallStateObserver(private val service: UjetInAppIvrCallService) {
	suspend fun observe() {
		service.repeatOnLifecycle(Lifecycle.State.CREATED) {
			service.pushEventProvider.observeStatus()
				.collect(IvrEventCollector(service))
		}
	}

	private class IvrEventCollector<T>(private val service: UjetInAppIvrCallService) : FlowCollector<T> {
		override suspend fun emit(value: T) {
			// The unchecked cast throws if the flow emits a value that is not a BaseStatus.
			val event = value as BaseStatus
			when (event) {
				is PendingStatusEvent -> fetchCall(service, event.status)
				is FixedCodeResult -> fetchCall(service, event.status)
				is SpacerResult, is CallStatusState -> fetchCall(service, event.status)
				else -> {}
			}
		}

		// Reloads the call for status events that refer to it
		private fun fetchCall(service: UjetInAppIvrCallService, callId: Int) {
			service.apiManager
				.getCall(callId, TaskCallbackAdapter(OngoingCallCallback(service, callId)))
		}
	}
}
