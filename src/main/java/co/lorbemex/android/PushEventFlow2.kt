/*
 * Turns a flow of raw push events into a flow of call states for the caller's collector. Each push
 * is read through a wrapping collector, which looks at its type key and call fields. Known call
 * pushes are mapped to a state object. Unknown types, outgoing calls and pushes with missing
 * fields become null. One item is emitted for every push received, so a null still reaches the
 * downstream collector.
 */
package co.lorbemex.android

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PushEventFlow2(
    private val source: NotificationFilterFlow,
    private val mapper: SmartActionEventProvider
) : Flow<BaseState?> {

    private class PushEventCollector(
        private val collector: FlowCollector<BaseState?>,
        private val mapper: SmartActionEventProvider
    ) : FlowCollector<PushEvent> {
        override suspend fun emit(pushEvent: PushEvent) {
            val data = pushEvent.eventData
            // The "ujet_noti_type" key wins; "noti_type" is used only when it is absent.
            val notificationType = data["ujet_noti_type"] ?: data["noti_type"]
            var baseState: BaseState? = null
            if (notificationType != null) {
                val callType = CallTypes.parseCallType(data["call_type"])
                // A call type of 0 means no type was parsed; that, and any non-outgoing type, is
                // handled. Pushes for outgoing calls skip mapping and emit null.
                if (callType == 0 || !CallTypes.isOutgoingCall(callType)) {
                    baseState = when (notificationType) {
                        "connect_call" -> {
                            // The call id must parse and be greater than zero. A missing or
                            // non-positive id logs a warning and gives null. A non-numeric value
                            // makes toInt throw.
                            data["call_id"]?.toInt()?.takeIf { it > 0 }?.let { callId ->
                                CallStateChange(callId)
                            } ?: run {
                                Logger2.warning("No call id in push $notificationType")
                                null
                            }
                        }
                        "participant_left" -> {
                            // A participant_left push needs a call id, a participant id and a
                            // positive call id. Each missing piece logs its own warning and gives
                            // null.
                            val callId = data["call_id"]?.toInt()
                            if (callId != null) {
                                val participantId = data["participant_id"]?.toInt()
                                if (participantId != null) {
                                    if (callId > 0) {
                                        val message = data["message"]
                                        // The message is optional and is passed on as it is, even
                                        // when null.
                                        ErrorResult(callId, participantId, message)
                                    } else {
                                        Logger2.warning("No call id in push $notificationType")
                                        null
                                    }
                                } else {
                                    Logger2.warning("No participant id in push $notificationType")
                                    null
                                }
                            } else {
                                Logger2.warning("No call id in push $notificationType")
                                null
                            }
                        }
                        "transferred" -> {
                            // Same call id rule as connect_call. The optional message goes into
                            // the labelled result.
                            data["call_id"]?.toInt()?.takeIf { it > 0 }?.let { callId ->
                                val message = data["message"]
                                LabelledResult(callId, message)
                            } ?: run {
                                Logger2.warning("No call id in push $notificationType")
                                null
                            }
                        }
                        "barge" -> {
                            // Same call id rule as connect_call. The message goes into a
                            // MessageEvent.
                            data["call_id"]?.toInt()?.takeIf { it > 0 }?.let { callId ->
                                val message = data["message"]
                                MessageEvent(callId, message)
                            } ?: run {
                                Logger2.warning("No call id in push $notificationType")
                                null
                            }
                        }
                        else -> {
                            // Any other type starting with "call_" is a status update. Other types
                            // match no case and give null with no warning.
                            if (notificationType.startsWith("call_")) {
                                val callId = data["call_id"]?.toInt()
                                if (callId != null) {
                                    // Removing the five-character "call_" prefix leaves the wire
                                    // value, so "call_xyz" is looked up as "xyz".
                                    val status = CallStatus.fromWireValue(notificationType.substring(5))
                                    // An unknown status is checked before the call id's sign, so a
                                    // push with both problems only logs the status warning.
                                    if (status == null) {
                                        Logger2.warning("No call status in push $notificationType")
                                        null
                                    } else if (callId > 0) {
                                        CallStatusCall(callId, status)
                                    } else {
                                        Logger2.warning("No call id in push $notificationType")
                                        null
                                    }
                                } else {
                                    Logger2.warning("No call id in push $notificationType")
                                    null
                                }
                            } else {
                                null
                            }
                        }
                    }
                }
            }
            // Emitted even when null, so the output has exactly one item per push received.
            collector.emit(baseState)
        }
    }

    override suspend fun collect(collector: FlowCollector<BaseState?>) {
        // Collection is lazy: the source is only collected, through the wrapping collector, when
        // this flow is collected.
        source.collect(PushEventCollector(collector, mapper))
    }
}
