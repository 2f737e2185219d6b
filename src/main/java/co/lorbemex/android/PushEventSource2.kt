package co.lorbemex.android

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate

class PushEventSource2 : ItemsSource {

    private val events: Flow<BaseModel>

    init {
        val pushEventProvider = PushEventProvider
        val pushEvents = pushEventProvider.events()
        val pushEventFlow = PushEventFlow(pushEvents, this)
        // The flow is built once here, so every observer of observeItems shares the same instance.
        events = PushItemFlow(pushEventFlow, this).conflate()
    }

    override fun observeItems(): Flow<BaseModel> {
        return events
    }

}
