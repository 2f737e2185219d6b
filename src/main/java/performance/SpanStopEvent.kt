package performance

import analytics.core.TrackingEvent

/**
 * A PERFORMANCE event that finishes the span opened by the [SpanStartEvent] with the same [spanId].
 */
interface SpanStopEvent : TrackingEvent {
    val spanId: String
}
