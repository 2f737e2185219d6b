/*
 * Wraps a smart action push flow so that each collector receives the mapped MediaInfo values, or
 * null for pushes that fail conversion.
 */
package co.lorbemex.android

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SmartActionFlow(
        private val upstream: SmartActionPushFlow,
        private val mapper: SmartActionEventProvider
) : Flow<MediaInfo?> {
    override suspend fun collect(collector: FlowCollector<MediaInfo?>) {
        upstream.collect(SmartActionCollector(collector, mapper))
    }
}
