// Stand-in for OpenTracing's Span (io.opentracing:opentracing-api, pulled in by Datadog's
// tracing, which is not served here): a traced operation with its trace and span ids.
package io.opentracing

interface Span {
    val traceId: String
    val spanId: String
    fun setTag(key: String, value: String): Span
    fun finish()
}
