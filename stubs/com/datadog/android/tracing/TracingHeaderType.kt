// Stand-in for Datadog's TracingHeaderType (dd-sdk-android 1.x is not served here): the style of
// tracing headers sent to a traced host. Only the type is named by the code (app.network's
// TracingHeaderTypesByHost); no header style is asked for, so none is listed.
package com.datadog.android.tracing

enum class TracingHeaderType
