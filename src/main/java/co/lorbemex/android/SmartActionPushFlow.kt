/*
 * Wraps an upstream push-event flow and forwards only smart action events. Each collection wraps
 * the downstream collector in a filtering collector. That collector passes an event on only when
 * it has a smart_action_id key and a notification type equal to some RequestType key.
 */
package co.lorbemex.android

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SmartActionPushFlow internal constructor(
	upstream: Flow<PushEvent>,
) : Flow<PushEvent> {

	val upstream: Flow<PushEvent> = upstream

	override suspend fun collect(collector: FlowCollector<PushEvent>) {
		val safeCollector = SmartActionFilterCollector(collector)
		upstream.collect(safeCollector)
	}

	internal class SmartActionFilterCollector(
		val collector: FlowCollector<PushEvent>,
	) : FlowCollector<PushEvent> {

		override suspend fun emit(value: PushEvent) {
			val notificationType = getNotification(value)
			if (notificationType != null && containsSmartActionIdKey(value)) {
				val validNoti = RequestType.values()
					.firstOrNull { it.key == notificationType }
				if (validNoti != null) {
					collector.emit(value)
				}
			}
		}

		private fun containsSmartActionIdKey(value: PushEvent): Boolean {
			return value.eventData.containsKey("smart_action_id")
		}

		/**
		 * The ujet_noti_type value wins; noti_type is read only when that key is absent or null.
		 */
		private fun getNotification(value: PushEvent): String? {
			val bundle = value.eventData
			return bundle["ujet_noti_type"] ?: bundle["noti_type"]
		}
	}

}
