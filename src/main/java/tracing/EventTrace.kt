package tracing

/**
 * Subclasses override trace() to record events. The base class and NoopTracer discard them.
 */
open class EventTrace {
    object NoopTracer : EventTrace()

    open fun trace(event: Any) {
        // No-op by default
    }
}
