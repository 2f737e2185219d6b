/*
 * Wraps an upstream push-event flow so that each collector receives only the events that
 * PushNotificationCollector lets through.
 */
package co.lorbemex.android

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PushNotificationFlow(
        private val upstream: Flow<PushEvent>,
        private val mapper: PushEventRepositoryImpl
) : Flow<PushEvent> {
    override suspend fun collect(collector: FlowCollector<PushEvent>) {
        upstream.collect(PushNotificationCollector(collector, mapper))
    }
}
