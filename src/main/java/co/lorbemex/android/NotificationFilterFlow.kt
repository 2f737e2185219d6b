/*
 * Wraps a push-event flow and passes downstream only the events whose data carries a non-empty
 * notification type. Each collect call wraps the downstream collector in a
 * NotificationFilterCollector, which checks every event as it arrives.
 */
package co.lorbemex.android

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NotificationFilterFlow(
        source: Flow<PushEvent>,
        private val typeFilter: SmartActionEventProvider
) : Flow<PushEvent> {

    private val source: Flow<PushEvent> = source

    override suspend fun collect(collector: FlowCollector<PushEvent>) {
        source.collect(NotificationFilterCollector(collector, typeFilter))
    }

    private class NotificationFilterCollector(
            private val collector: FlowCollector<PushEvent>,
            private val typeFilter: SmartActionEventProvider
    ) : FlowCollector<PushEvent> {

        override suspend fun emit(value: PushEvent) {
            val data = value.eventData
            // The fallback key is read only when "ujet_noti_type" is absent. An empty
            // "ujet_noti_type" is therefore kept, and the event is dropped.
            val notificationType = data["ujet_noti_type"]
                    ?: data["noti_type"]

            // Only pushes that carry a notification type are passed on
            if (!notificationType.isNullOrEmpty()) {
                collector.emit(value)
            }
        }
    }
}
