package co.lorbemex.android

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate

/**
 * A helper class to expose push events as [Flow].
 */
class PushEventProvider : StatusFlowProvider {

	/**
	 * Push events are filtered by notification type before being turned into status events.
	 */
	override val events: Flow<StatusEvent> = StatusEventFlow(NotificationTypeFilterFlow(EventBus.eventFlow, this), this).conflate()
}
