package co.lorbemex.android

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/**
 * A helper class to expose Smart Action request events as [Flow].
 */
class SmartActionEventProvider {

	/**
	 * Push events are narrowed by notification filter before becoming Smart Action events.
	 */
	val events: Flow<MediaInfo> = SmartActionFlow(SmartActionPushFlow(EventBus.eventFlow), this).filterNotNull()
}
