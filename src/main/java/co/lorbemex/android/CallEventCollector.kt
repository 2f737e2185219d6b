package co.lorbemex.android

import android.content.Context

class CallEventCollector(val context: Context) {
    /** The push events a call reacts to (incoming, scheduled and PSTN calls). */
    private val pushEventProvider = PushEventSource2()

    suspend fun collectCallEvents() {
        val pushEventFlow = pushEventProvider.observeItems()
        // Suspends for as long as the push flow emits, passing each event to CallEventHandler.
        pushEventFlow.collect(CallEventHandler(context))
    }
}
