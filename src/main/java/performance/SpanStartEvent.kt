package performance

import analytics.core.TrackingEvent

/**
 * A PERFORMANCE event that opens a span; the span is finished by the [SpanStopEvent] with the same [spanId].
 */
interface SpanStartEvent : TrackingEvent {
    val spanId: String
}
