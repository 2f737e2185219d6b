// Stand-in for Datadog 1.x com.datadog.android.rum.internal.anr.ANRException (see com/datadog/android/Datadog.kt): the
// error reported for an "Application Not Responding", carrying the blocked thread's stack.
package com.datadog.android.rum.internal.anr

class ANRException(thread: Thread) : Exception("Application Not Responding") {
    init {
        stackTrace = thread.stackTrace
    }
}
