// Stand-in for Datadog's TracingHeaderType (dd-sdk-android 1.x is not served here): the style of
// tracing headers sent to a traced host. The stand-in DatadogInterceptor sends the Datadog headers.
package com.datadog.android.tracing

enum class TracingHeaderType {
    DATADOG,
}
