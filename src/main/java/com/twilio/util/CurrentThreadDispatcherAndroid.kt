/*
 * Returns a dispatcher that runs coroutines on the calling thread's Looper through a Handler, or
 * Dispatchers.Default when that thread has no Looper.
 */
package com.twilio.util

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.android.asCoroutineDispatcher

internal fun currentThreadDispatcher(): CoroutineDispatcher {
    val looper = Looper.myLooper() ?: return Dispatchers.Default
    return Handler(looper).asCoroutineDispatcher()
}
