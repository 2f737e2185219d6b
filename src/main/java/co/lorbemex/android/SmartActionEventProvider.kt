package co.lorbemex.android

import kotlinx.coroutines.flow.Flow

/**
 * A helper class to expose Smart Action request events as [Flow].
 */
class SmartActionEventProvider : StateFlowProvider {

	/**
	 * Push events are narrowed by notification filter before becoming Smart Action events.
	 */
	override val events: Flow<SmartActionEvent> = kotlinx.coroutines.flow.f_2.v(
		SmartActionEventFlow(NotificationFilterFlow(EventBus.eventFlow, this), this)
	)
}
