/*
 * Cold flow that re-emits each push event from the source as a parsed model or null, so collectors
 * get exactly one value per push, including nulls for unrecognised pushes. Parsing reads the type
 * from "ujet_noti_type" and falls back to "noti_type". Only test pushes and call pushes with a
 * valid call id and call type produce a model.
 */
package co.lorbemex.android

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PushNotificationFlow3(
    source: PushMessageFlow,
    internal val mapper: PushEventSource2
) : Flow<BaseModel?> {

    internal val source: Flow<PushEvent> = source

    override suspend fun collect(collector: FlowCollector<BaseModel?>) {
        source.collect { it ->
            val model = parsePushEvent(it)
            collector.emit(model)
        }
    }

    private fun parsePushEvent(it: PushEvent): BaseModel? {
        val data = it.eventData
        val eventType = data["ujet_noti_type"] ?: data["noti_type"]

        return when (eventType) {
            "test" -> {
                TestPush.INSTANCE
            }
            // call_connected: the agent has taken an outgoing (e.g. in-app IVR) call, event code 2 below.
            "connect_call", "call_connected" -> {
                // A missing call_id, a missing call_type or an unparsable type is logged and
                // yields null.
                val callId = (data["call_id"] ?: run {
                    Logger2.warning("No call id in push $eventType")
                    return@parsePushEvent null
                }).toInt()
                val callType: String? = data["call_type"] ?: run {
                    Logger2.warning("No call type in push $eventType")
                    return@parsePushEvent null
                }
                val type = CallTypes.parseCallType(callType)
                if (type == 0) {
                    Logger2.warning("Invalid call type in push $eventType")
                    return@parsePushEvent null
                }

                // 0 when no call event name matches
                val actualEventType =  IntArrays.copyPrefix(9).toList().find {
                    CallEventName.nameOf(it) == eventType
                } ?: 0

                // The outgoing-call check is made first; otherwise only call types 2 and 1 produce
                // CodeHolder2, and anything else yields null.
                if (CallTypes.isOutgoingCall(type) && actualEventType == 2) {
                    return CodeHolder(callId)
                } else if (2 == type || 1 == type) {
                    return CodeHolder2(callId)
                }
                return null
            }
            else -> {
                return null
            }
        }
    }

}
