/*
 * Turns performance analytics events into OpenTracing spans. A start event builds a span named
 * after the event, tags it with the non-null parameters, starts it and stores it under its span
 * id. A matching stop event finishes that span and drops it. Other log types, blank event names,
 * and the user and screen hooks do nothing.
 */
package analytics.datadog

import analytics.core.TrackingEvent

import app.analytics.AnalyticsSink

import performance.SpanStartEvent
import performance.SpanStopEvent

import io.mitavik.analytics.logging.AnalyticsLogType

import io.opentracing.Span
import io.opentracing.Tracer

class DatadogAnalyticsTracker(private val tracer: Tracer) : AnalyticsSink() {
    /**
     * Open spans keyed by span id, from start until stop; a second start with the same id
     * overwrites the stored entry.
     */
    private val spans: MutableMap<String, Span> = mutableMapOf()

    override fun logEvent(type: AnalyticsLogType, event: TrackingEvent, parameters: Map<String, Any?>?) {

        if (type == AnalyticsLogType.PERFORMANCE) {

            val spanBuilder = tracer.buildSpan(event.eventName)

            // Null values are skipped and the rest become string tags via toString, so 42 becomes
            // "42"; the builder is also made for stop events, where it is never started.
            parameters?.filterValues { it != null }?.forEach {
                spanBuilder.withTag(it.key, it.value.toString())
            }

            if (event.eventName.isNotBlank()) {
                if (event is SpanStartEvent) {
                    val span = spanBuilder.start()
                    spans[event.spanId] = span
                } else if (event is SpanStopEvent) {
                    // An unknown id finishes nothing, and the remove that follows leaves the map
                    // unchanged.
                    spans[event.spanId]?.let {
                        it.finish()
                    }
                    spans.remove(event.spanId)
                }
            }
        }
    }

    override fun setUserEmail(username: String?, email: String) {
        // nothing to do
    }

    override fun setScreen(screenKey: String, screenValue: String) {
        // nothing to do
    }
}
