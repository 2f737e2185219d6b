/*
 * Holds a volatile Int and reports each assignment through value to the given EventTrace as
 * set(value). Nothing is reported when the tracer is the shared no-op instance.
 */
package tracing

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class TracedInt(
    value: Int,
    private val trace: EventTrace
) {
    @Volatile
    var value: Int = value
        set(value) {
            field = value
            if (trace !== EventTrace.NoopTracer) {
                trace.trace("set($value)")
            }
        }

    override fun toString(): String {
        return value.toString()
    }

    private companion object {
        private val updater = AtomicIntegerFieldUpdater.newUpdater(
            TracedInt::class.java,
            "value"
        )
    }
}
