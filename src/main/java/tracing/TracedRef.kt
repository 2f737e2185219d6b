/*
 * Holds a volatile reference that can be assigned, compared-and-set or swapped, and each change is
 * reported to the trace unless it is the no-op tracer. compareAndSet and getAndSet2 act on the
 * property's own backing field through one shared updater.
 */
package tracing

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class TracedRef<T>(value: T, private val trace: EventTrace) {

    @Volatile
    var value: T = value
        set(value) {
            field = value
            if (trace !== EventTrace.NoopTracer) {
                trace.trace("set($value)")
            }
        }

    fun compareAndSet(expect: T, update: T): Boolean {
        // The updater compares by reference identity, not equals, and only a successful swap is
        // traced.
        val wasSet = updater.compareAndSet(this, expect, update)
        if (wasSet && trace !== EventTrace.NoopTracer) {
            trace.trace("CAS($expect, $update)")
        }
        return wasSet
    }

    @Suppress("UNCHECKED_CAST")
    fun getAndSet2(value: T): T {
        val previous: T = updater.getAndSet(this, value) as T
        if (trace !== EventTrace.NoopTracer) {
            trace.trace("getAndSet($value):$previous")
        }
        return previous
    }

    override fun toString(): String {
        return value.toString()
    }

    private companion object {
        /**
         * The updater is bound to the field name "value", so renaming the property breaks class
         * initialization.
         */
        @Suppress("UNCHECKED_CAST")
        private val updater = AtomicReferenceFieldUpdater.newUpdater(
            TracedRef::class.java as Class<TracedRef<out Any>>,
            Any::class.java as Class<out Any>,
            "value"
        ) as AtomicReferenceFieldUpdater<TracedRef<*>, Any?>
    }
}
