/*
 * Builds one flow of push events from the event bus, passed through PushMessageFlow and
 * PushNotificationFlow3 with null items removed; observeItems returns that same flow each call.
 */
package co.lorbemex.android

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

class PushEventSource2 : ItemsSource {

    private val events: Flow<BaseModel>

    init {
        val pushEventProvider = EventBus
        val pushEvents = pushEventProvider.eventFlow
        val pushEventFlow = PushMessageFlow(pushEvents, this)
        events = PushNotificationFlow3(pushEventFlow, this).filterNotNull()
    }

    override fun observeItems(): Flow<BaseModel> {
        return events
    }

}
