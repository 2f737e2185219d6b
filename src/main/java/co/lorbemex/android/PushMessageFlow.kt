/*
 * Filters a PushEvent flow. Each collect wraps the downstream collector so that only events
 * carrying a notification type are passed on.
 */
package co.lorbemex.android

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the [PushEvent]s emitted from [upstream] that carry a notification type
 */
internal class PushMessageFlow(
    private val upstream: Flow<PushEvent>,
    private val mapper: PushEventSource2
) : Flow<PushEvent> {

    override suspend fun collect(collector: FlowCollector<PushEvent>) {
        upstream.collect(PushMessageCollector(collector, mapper))
    }

    internal class PushMessageCollector(
        private val downstream: FlowCollector<PushEvent>,
        private val mapper: PushEventSource2
    ) : FlowCollector<PushEvent> {

        override suspend fun emit(value: PushEvent) {
            // The noti_type key is read only when ujet_noti_type is absent. An event whose
            // ujet_noti_type is empty is therefore dropped even if noti_type is set.
            val messageType = value.eventData[PushNotificationFlow2.NOTI_TYPE]
                ?: value.eventData[PushNotificationFlow2.ONDEMAND_NOTI_TYPE]
            if (!messageType.isNullOrEmpty())
                downstream.emit(value)
        }
    }
}
