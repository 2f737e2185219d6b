/*
 * Maps each push event from the source into a BaseStatus?, emitting exactly one value per incoming
 * event. The type comes from "ujet_noti_type", or "noti_type" when that key is absent. Mapping
 * happens only when "call_type" parses to a nonzero outgoing call type. Then "participant_left",
 * "transferred", "barge" and any "call_"-prefixed type each need a positive call id to build their
 * event. Every other case logs a warning or falls through and emits null.
 */
package co.lorbemex.android

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PushEventFlow(
        private val source: NotificationTypeFilterFlow,
        private val typeMapper: PushEventProvider
) : Flow<BaseStatus?> {

    override suspend fun collect(collector: FlowCollector<BaseStatus?>) {
        source.collect(PushEventCollector(collector, typeMapper))
    }

    private class PushEventCollector(
            private val collector: FlowCollector<BaseStatus?>,
            private val typeMapper: PushEventProvider
    ) : FlowCollector<PushEvent> {

        override suspend fun emit(value: PushEvent) {
            val data = value.eventData
            val type = data["ujet_noti_type"]
                    ?: data["noti_type"]

            // Stays null for every unmatched or invalid push, and null is still emitted.
            var event: BaseStatus? = null

            if (type != null) {
                val callType = CallTypes.parseCallType(data["call_type"])
                // A zero from parseCallType, or any type that is not outgoing, skips all mapping.
                if (callType != 0 && CallTypes.isOutgoingCall(callType)) {
                    when {
                        "participant_left" == type -> {
                            // A missing key gives null, while a non-numeric value makes toInt
                            // throw NumberFormatException.
                            val callId = data["call_id"]?.toInt()
                            if (callId == null) {
                                Logger2.warning("No call id in push $type")
                            } else {
                                val participant = data["participant_id"]?.toInt()
                                val message = data["message"]
                                // A participant id must be present for the event to be built,
                                // though only the call id goes into FixedCodeResult.
                                if (participant == null) {
                                    Logger2.warning("No participant id in push $type")
                                } else if (callId > 0) {
                                    event = FixedCodeResult(callId)
                                } else {
                                    Logger2.warning("No call id in push $type")
                                }
                            }
                        }
                        "transferred" == type -> {
                            val callId = data["call_id"]?.toInt()
                            val message = data["message"]
                            if (callId == null) {
                                Logger2.warning("No call id in push $type")
                            } else if (callId > 0) {
                                event = SpacerResult(
                                        callId
                                )
                            } else {
                                Logger2.warning("No call id in push $type")
                            }
                        }
                        "barge" == type -> {
                            val callId = data["call_id"]?.toInt()
                            val message = data["message"]
                            if (callId == null) {
                                Logger2.warning("No call id in push $type")
                            } else if (callId > 0) {
                                event = PendingStatusEvent(
                                        callId
                                )
                            } else {
                                Logger2.warning("No call id in push $type")
                            }
                        }
                        // Exact type names are checked first. substring(5) drops the
                        // five-character "call_" prefix, so "call_x" looks up status "x".
                        type.startsWith("call_") -> {
                            val callId = data["call_id"]?.toInt()
                            val statusValue = type.substring(5)
                            val status = CallStatus.fromWireValue(statusValue)
                            // Checks run in order: missing call id, then unknown status, then a
                            // non-positive id.
                            if (callId == null) {
                                Logger2.warning("No call id in push $type")
                            } else if (status == null) {
                                Logger2.warning("No call status in push $type")
                            } else if (callId > 0) {
                                event = CallStatusState(
                                        callId,
                                        status
                                )
                            } else {
                                Logger2.warning("No call id in push $type")
                            }
                        }
                    }
                }
            }

            // Emitting even a null keeps one output per push, so collectors must handle null.
            collector.emit(event)
        }
    }
}
