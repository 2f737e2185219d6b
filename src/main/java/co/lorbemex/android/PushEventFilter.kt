package co.lorbemex.android

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Utility class to filter push events and process the ones handled by the SDK
 */
object PushEventFilter {

    /**
     * Determines whether push message data is an SDK push event
     *
     * @param pushEventData push message data
     * @return true if the push message is handled by the SDK
     * @see PushEvent
     */
    @JvmStatic
    fun isSdkPushEvent(pushEventData: Map<String, String?>): Boolean {
        // "ujet_noti_type" wins over "noti_type" when both keys are present.
        val type = pushEventData["ujet_noti_type"] ?: pushEventData["noti_type"]
        // Matching is by exact type or prefix; an empty or missing type is never treated as an SDK
        // event.
        val sdkPushEvent = !type.isNullOrEmpty() && (type.startsWith("call_") || type == "connect_call" ||
                type == "participant_left" || type.startsWith("chat_") || type == "custom"
                || type.startsWith("request_")
                || type == "transferred" || type == "barge" || type == "test" || type == "cobrowse")
        if (sdkPushEvent) {
            // Processing runs in its own scope, so this returns immediately and one failed event
            // does not cancel other launches.
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
            scope.launch {
                @Suppress("UNCHECKED_CAST")
                ParamsEmitter(pushEventData as Map<String, String>).emit()
            }
        }
        return sdkPushEvent
    }
}
