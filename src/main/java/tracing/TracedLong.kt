/*
 * Keeps a volatile Long that incrementAndGet advances atomically through a field updater,
 * reporting each new result to the trace.
 */
package tracing

import java.util.concurrent.atomic.AtomicLongFieldUpdater

class TracedLong(
    @field:Volatile private var value: Long,
    private val trace: EventTrace
) {

    fun incrementAndGet(): Long {
        val result = updater.incrementAndGet(this)
        // The identity check against the no-op tracer skips building the event string.
        if (trace !== EventTrace.NoopTracer) {
            trace.trace("incAndGet():$result")
        }
        return result
    }

    override fun toString(): String {
        return value.toString()
    }

    private companion object {
        private val updater = AtomicLongFieldUpdater.newUpdater(
            TracedLong::class.java,
            "value"
        )
    }
}
