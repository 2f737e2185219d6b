// Stand-in for Datadog's TracedRequestListener (dd-sdk-android 1.x is not served here): told of
// every request that the DatadogInterceptor traced.
package com.datadog.android.tracing

import io.opentracing.Span
import okhttp3.Request
import okhttp3.Response

interface TracedRequestListener {
    fun onRequestIntercepted(request: Request, span: Span, response: Response?, throwable: Throwable?)
}
