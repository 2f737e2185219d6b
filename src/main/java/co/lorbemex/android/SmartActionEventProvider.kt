package co.lorbemex.android

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/**
 * A helper class to expose Smart Action request events as [Flow].
 */
class SmartActionEventProvider : StateFlowProvider {

	/**
	 * Push events are narrowed by notification filter before becoming Smart Action events.
	 */
	private val events: Flow<BaseState> =
		PushEventFlow2(NotificationFilterFlow(EventBus.eventFlow, this), this).filterNotNull()

	override fun observeState(): Flow<BaseState> = events
}
