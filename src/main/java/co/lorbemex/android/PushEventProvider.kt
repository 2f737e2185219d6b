package co.lorbemex.android

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/**
 * A helper class to expose push events as [Flow].
 */
class PushEventProvider : StatusFlowProvider {

	/**
	 * Push events are filtered by notification type before being turned into status events.
	 */
	private val events: Flow<BaseStatus> = PushEventFlow(NotificationTypeFilterFlow(EventBus.eventFlow, this), this).filterNotNull()

	override fun observeStatus(): Flow<BaseStatus> = events
}
