/*
 * Flow wrapper that lets through only push events carrying a notification type. Other events are
 * dropped before they reach the downstream collector.
 */
package co.lorbemex.android

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NotificationTypeFilterFlow(private val upstream: Flow<PushEvent>,
                                 private val filter: PushEventProvider
    ) : Flow<PushEvent> {

    override suspend fun collect(collector: FlowCollector<PushEvent>) {
        upstream.collect(NotificationTypeFilterCollector(collector, filter))
    }

    class NotificationTypeFilterCollector(
        private val downstream: FlowCollector<PushEvent>,
        private val filter: PushEventProvider)
        : FlowCollector<PushEvent> {

        override suspend fun emit(value: PushEvent) {
            // The ujet_noti_type key takes precedence and noti_type is the fallback. A missing or
            // empty value drops the event silently.
            val type = value.eventData["ujet_noti_type"] ?: value.eventData["noti_type"]
            if (type.isNullOrEmpty()) {
                return
            }

            downstream.emit(value)
        }
    }
}
