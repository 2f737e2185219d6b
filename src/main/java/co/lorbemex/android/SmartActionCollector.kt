/*
 * Turns raw push event data into smart action events and forwards them to a downstream collector.
 * Each map is checked for a notification type, a numeric smart action id, a known communication
 * class, a numeric communication id and a message. The type string then picks one of six
 * RequestType kinds, each with its own push event class built from the same four values. Any
 * failed check yields null instead of an event, and most failures are logged as warnings.
 */
package co.lorbemex.android

import co.lorbemex.android.modulemanager.entrypoints.log.Logger
import kotlinx.coroutines.flow.FlowCollector

class SmartActionCollector(
        private val collector: FlowCollector<MediaInfo?>,
        mapper: SmartActionEventProvider
) : FlowCollector<PushEvent> {
    /**
     * Every upstream event is forwarded, so downstream collectors receive null for each push that
     * is not a valid smart action.
     */
    override suspend fun emit(value: PushEvent) {
        val event = value.eventData.toSmartAction()
        collector.emit(event)
    }

    @Suppress("Detekt.CyclomaticComplexMethod", "Detekt.ReturnCount", "Detekt.NestedBlockDepth")
    private fun Map<String, String>.toSmartAction(): MediaInfo? {
        // A missing type ends the conversion without a log entry, as does a missing or non-numeric
        // smart_action_id below.
        val type = get("ujet_noti_type") ?: get("noti_type") ?: return null
        val smartActionId =
                this["smart_action_id"]?.toIntOrNull() ?: return null
        val sourceClass = this["comm_class"]
        if (sourceClass == null) {
            Logger.w("Smart action push message does not contain 'comm_class' in $type")
            return null
        }
        // The comm_class value must equal the label of a CommunicationType exactly.
        val sourceType = CommunicationType.values().firstOrNull { it.label == sourceClass }
        if (sourceType == null) {
            Logger.w("Smart action push message has unknown 'comm_class' in $type")
            return null
        }
        val sourceId = get("comm_id")
        if (sourceId == null) {
            Logger.w("Smart action push message does not contain 'comm_id' in $type")
            return null
        }
        // A present but non-numeric comm_id such as "12a" is rejected with the same warning as a
        // missing one.
        val id = sourceId.toIntOrNull()
        if (id == null) {
            Logger.w("Smart action push message does not contain 'comm_id' in $type")
            return null
        }
        val message = get("message")
        if (message == null) {
            Logger.w("Smart action push message does not contain in $type")
            return null
        }
        // The notification type string also selects the smart action kind by matching
        // RequestType keys.
        val smartActionType = RequestType.values().firstOrNull { it.key == type }
        if (smartActionType == null) {
            Logger.w("No smart action type in push $type")
            return null
        }

        Logger.i("Received the smart action type: $smartActionType")

        // Any RequestType other than these six still yields null, even after every field check has
        // passed.
        return when (smartActionType) {
            RequestType.PHOTO -> PhotoSmartActionPushEvent(
                    smartActionId, sourceType, id, message
            )
            RequestType.VIDEO -> VideoSmartActionPushEvent(
                    smartActionId, sourceType, id, message
            )
            RequestType.TEXT -> TextSmartActionPushEvent(
                    smartActionId, sourceType, id, message
            )
            RequestType.SCREENSHOT -> ScreenshotSmartActionPushEvent(
                    smartActionId, sourceType, id, message
            )
            RequestType.VERIFY -> VerificationSmartActionPushEvent(
                    smartActionId, sourceType, id, message
            )
            RequestType.COBROWSE -> CobrowseSmartActionPushEvent(
                    smartActionId, sourceType, id, message
            )
            else -> null
        }
    }
}
