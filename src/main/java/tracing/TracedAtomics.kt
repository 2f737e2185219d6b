package tracing

/*
 * Thin wrappers around atomic types that report their operations to an [EventTrace].
 */

// Traced Int
fun newTracedInt(value: Int): TracedInt = newTracedInt(value, EventTrace.NoopTracer)

/**
 * Every overload ends here. The one-argument form passes NoopTracer, which makes the traced class
 * skip building event strings.
 */
fun newTracedInt(value: Int, trace: EventTrace): TracedInt = TracedInt(value, trace)

// Traced Long
fun newTracedLong(value: Long): TracedLong = newTracedLong(value, EventTrace.NoopTracer)
fun newTracedLong(value: Long, trace: EventTrace): TracedLong = TracedLong(value, trace)

// TracedRef
fun <T> newTracedRef(value: T): TracedRef<T> = newTracedRef(value, EventTrace.NoopTracer)
fun <T> newTracedRef(value: T, trace: EventTrace): TracedRef<T> = TracedRef(value, trace)

/**
 * Replaces the value with [function] applied to it, retrying until no other writer got in between.
 */
inline fun <T> TracedRef<T>.update(function: (T) -> T) {
    while (true) {
        val current = value
        if (compareAndSet(current, function(current))) return
    }
}
