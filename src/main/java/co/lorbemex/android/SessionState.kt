package co.lorbemex.android

import co.lorbemex.android.Logger2.warning
import co.lorbemex.android.internal.UjetInternal

class SessionState {
    var isSessionStarted = false
    var isChatActive = false
    var isCallActive = false
    var sessionToken = ""

    /**
     * Fires SessionEnded at most once per start; a call without a prior start only logs a warning.
     */
    fun notifySessionEnded(eventData: ChatParams) {
        if (!isSessionStarted) {
            warning("communicationSessionEnded called before communicationSessionStarted")
            return
        }
        isSessionStarted = false
        UjetInternal.ujetEventListener?.run { onEvent(UjetEventType.SessionEnded,
            AnalyticsEventFactory.createSessionEvent(UjetEventType.SessionEnded, eventData)) }
    }

    /**
     * Fires SessionCreated once per session; a second start before the end only logs a warning.
     */
    fun notifySessionStarted(eventData: ChatParams) {
        if (isSessionStarted) {
            warning("Duplicate call to communicationSessionStarted")
            return
        }
        isSessionStarted = true
        UjetInternal.ujetEventListener?.run { onEvent(UjetEventType.SessionCreated,
            AnalyticsEventFactory.createSessionEvent(UjetEventType.SessionCreated, eventData)) }
    }

    companion object {
        /**
         * Volatile so a reassigned instance is seen by all threads.
         */
        @Volatile
        @JvmField
        var instance: SessionState? = null
    }

    /** Kind of the active communication ("call" or "chat"), set by its screen when it starts. */
    var type: String? = null

    /** Set when a session is picked up again; UjetCallService then also reports SessionResumed. */
    var isResumed = false

    /** Event data sent with SessionResumed. */
    lateinit var resumeEventData: ChatParams
}
