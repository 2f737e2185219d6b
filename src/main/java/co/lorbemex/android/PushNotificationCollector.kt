/*
 * Filters push events: an event is passed downstream only when its data holds a non-empty
 * notification type.
 */
package co.lorbemex.android

import kotlinx.coroutines.flow.FlowCollector

internal class PushNotificationCollector(
        private val collector: FlowCollector<PushEvent>,
        private val mapper: PushEventRepositoryImpl
) : FlowCollector<PushEvent> {

    companion object {
        private const val PUSH_NOTIFICATION_TYPE = "ujet_noti_type"
        private const val PUSH_NOTIFICATION_TYPE_VALUE = "noti_type"
    }

    override suspend fun emit(value: PushEvent) {
        // The fallback key is read only when "ujet_noti_type" is absent, not when it is present
        // but empty, so an empty first value drops the event.
        val type = value.eventData[PUSH_NOTIFICATION_TYPE]
                ?: value.eventData[PUSH_NOTIFICATION_TYPE_VALUE]

        if (!type.isNullOrEmpty()) {
            collector.emit(value)
        }
    }
}
