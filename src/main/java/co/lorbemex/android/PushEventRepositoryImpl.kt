package co.lorbemex.android

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/**
 * This repository takes an event bus of [PushEvent]s,
 * filters the interesting ones and emits corresponding [IntValueHolder]s.
 */
internal class PushEventRepositoryImpl : EventFlowSource {

    /**
     * Raw bus events are first turned into PushEvents and then mapped to IntValueHolder values. Both
     * stages get this repository.
     */
    private val pushEvents: Flow<IntValueHolder> = EventBus.eventFlow
            .let { PushNotificationFlow(it, this) }
            .let { PushNotificationFlow2(it, this) }
            .filterNotNull()

    /**
     * Every observer gets the same flow instance.
     */
    override fun observe(): Flow<IntValueHolder> = pushEvents
}
