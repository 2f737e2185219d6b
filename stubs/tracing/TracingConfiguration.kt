// Stand-in for Datadog 1.x's OpenTracing tracer (com.datadog.android.tracing.AndroidTracer and its Builder), under the
// name the code uses. A working OpenTracing tracer: spans get random 64-bit trace/span ids, children share their
// parent's trace id, the active span is kept per thread, and finished spans are kept in memory (there is no Datadog
// intake to send them to).
package tracing

import io.opentracing.References
import io.opentracing.Scope
import io.opentracing.ScopeManager
import io.opentracing.Span
import io.opentracing.SpanContext
import io.opentracing.Tracer
import io.opentracing.propagation.Format
import io.opentracing.propagation.TextMap
import io.opentracing.tag.Tag
import io.opentracing.util.ThreadLocalScopeManager
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class TracingConfiguration private constructor() : Tracer {
    class Builder {
        fun build() = TracingConfiguration()
    }

    class Context(val traceId: Long, val spanId: Long, val baggage: MutableMap<String, String> = mutableMapOf()) : SpanContext {
        override fun toTraceId() = java.lang.Long.toUnsignedString(traceId)
        override fun toSpanId() = java.lang.Long.toUnsignedString(spanId)
        override fun baggageItems(): Iterable<Map.Entry<String, String>> = baggage.entries
    }

    inner class TracedSpan(var operationName: String, private val context: Context, val parentId: Long?, val startMicros: Long) : Span {
        val tags = mutableMapOf<String, Any>()
        val logs = mutableListOf<Map<String, *>>()
        var finishMicros: Long? = null
            private set

        override fun context() = context
        override fun setTag(key: String, value: String) = apply { tags[key] = value }
        override fun setTag(key: String, value: Boolean) = apply { tags[key] = value }
        override fun setTag(key: String, value: Number) = apply { tags[key] = value }
        override fun <T : Any> setTag(tag: Tag<T>, value: T) = apply { tag.set(this, value) }
        override fun log(fields: Map<String, *>) = apply { logs += fields }
        override fun log(timestampMicroseconds: Long, fields: Map<String, *>) = apply { logs += fields }
        override fun log(event: String) = apply { logs += mapOf("event" to event) }
        override fun log(timestampMicroseconds: Long, event: String) = log(event)
        override fun setBaggageItem(key: String, value: String) = apply { context.baggage[key] = value }
        override fun getBaggageItem(key: String) = context.baggage[key]
        override fun setOperationName(operationName: String) = apply { this.operationName = operationName }
        override fun finish() = finish(nowMicros())
        override fun finish(finishMicros: Long) {
            if (this.finishMicros != null) return
            this.finishMicros = finishMicros
            // Finishing only appends the span to the in-memory list shared by all tracers in this
            // stub, whereas the Datadog tracer hands finished spans to its writer for upload to
            // the Datadog intake; a second finish call returns early at the check above, so each
            // span is listed once.
            synchronized(finishedSpans) { finishedSpans += this }
        }
    }

    private val scopeManager = ThreadLocalScopeManager()

    companion object {
        /** Spans finished on any tracer, in the order they finished (what the SDK would upload). */
        val finishedSpans = mutableListOf<TracingConfiguration.TracedSpan>()
    }

    override fun scopeManager(): ScopeManager = scopeManager
    override fun activeSpan(): Span? = scopeManager.activeSpan()
    override fun activateSpan(span: Span): Scope = scopeManager.activate(span)

    override fun buildSpan(operationName: String): Tracer.SpanBuilder = object : Tracer.SpanBuilder {
        private var parent: Context? = null
        private var ignoreActive = false
        private var startMicros: Long? = null
        private val tags = mutableMapOf<String, Any>()

        override fun asChildOf(parent: SpanContext?) = addReference(References.CHILD_OF, parent)
        override fun asChildOf(parent: Span?) = asChildOf(parent?.context())
        override fun addReference(referenceType: String, referencedContext: SpanContext?) = apply {
            if (this.parent == null && referencedContext is Context) this.parent = referencedContext
        }
        override fun ignoreActiveSpan() = apply { ignoreActive = true }
        override fun withTag(key: String, value: String) = apply { tags[key] = value }
        override fun withTag(key: String, value: Boolean) = apply { tags[key] = value }
        override fun withTag(key: String, value: Number) = apply { tags[key] = value }
        override fun <T : Any> withTag(tag: Tag<T>, value: T) = apply { tags[tag.key] = value }
        override fun withStartTimestamp(microseconds: Long) = apply { startMicros = microseconds }
        override fun start(): Span {
            val parentContext = parent ?: if (ignoreActive) null else activeSpan()?.context() as? Context
            val context = Context(parentContext?.traceId ?: newId(), newId(), parentContext?.baggage?.toMutableMap() ?: mutableMapOf())
            return TracedSpan(operationName, context, parentContext?.spanId, startMicros ?: nowMicros()).also { it.tags += tags }
        }
    }

    override fun <C : Any> inject(spanContext: SpanContext, format: Format<C>, carrier: C) {
        if (carrier is TextMap && spanContext is Context) {
            carrier.put("x-datadog-trace-id", spanContext.toTraceId())
            carrier.put("x-datadog-parent-id", spanContext.toSpanId())
        }
    }

    override fun <C : Any> extract(format: Format<C>, carrier: C): SpanContext? {
        if (carrier !is TextMap) return null
        val headers = carrier.associate { it.key to it.value }
        val traceId = headers["x-datadog-trace-id"]?.toULongOrNull() ?: return null
        val spanId = headers["x-datadog-parent-id"]?.toULongOrNull() ?: return null
        return Context(traceId.toLong(), spanId.toLong())
    }

    /**
     * Closing does nothing in this stub, while the Datadog tracer's close shuts down its span
     * writer.
     */
    override fun close() {}

    private fun newId() = Random.nextLong() and Long.MAX_VALUE

    private fun nowMicros() = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis())
}
