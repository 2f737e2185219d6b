// Stand-in for Datadog's OkHttp DatadogInterceptor (dd-sdk-android 1.x is not served here).
// For requests to one of the traced hosts it opens a span on the registered OpenTracing tracer, sends the Datadog tracing headers
// (x-datadog-trace-id, x-datadog-parent-id, x-datadog-sampling-priority, x-datadog-origin),
// tags the span with the method, URL and status, and hands it to the listener. There is no
// Datadog intake here, so finished spans go nowhere.
package com.datadog.android

import com.datadog.android.tracing.TracedRequestListener
import io.opentracing.util.GlobalTracer
import okhttp3.Interceptor
import okhttp3.Response

class DatadogInterceptor(
    private val firstPartyHosts: List<String>,
    private val tracedRequestListener: TracedRequestListener,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val host = request.url.host
        if (firstPartyHosts.none { host == it || host.endsWith(".$it") }) {
            return chain.proceed(request)
        }
        val span = GlobalTracer.get().buildSpan("okhttp.request").start()
            .setTag("http.method", request.method)
            .setTag("http.url", request.url.toString())
        val traced = request.newBuilder()
            .header("x-datadog-trace-id", span.context().toTraceId())
            .header("x-datadog-parent-id", span.context().toSpanId())
            .header("x-datadog-sampling-priority", "1")
            .header("x-datadog-origin", "rum")
            .build()
        return try {
            val response = chain.proceed(traced)
            span.setTag("http.status_code", response.code.toString())
            tracedRequestListener.onRequestIntercepted(traced, span, response, null)
            response
        } catch (t: Throwable) {
            span.setTag("error", "true")
            tracedRequestListener.onRequestIntercepted(traced, span, null, t)
            throw t
        } finally {
            span.finish()
        }
    }
}
