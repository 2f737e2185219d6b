/*
 * Once a language string is supplied through convert, builds a scheduled-call request and submits
 * it through CallCreator.createCall, which reports to the given listener. The body combines the
 * menu, language, transport type and scheduled time in server format. It also carries the device
 * token as ticket id, the phone number, custom data, subject and recording settings. convert
 * always returns null.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.util.TimeUtil
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportFactory
import java.util.Date

internal class ScheduledCallAction(

    private val menuId: Int,
    private val transportFactory: CallTransportFactory,
    private val scheduledAt: Date,
    private val scheduler: CallCreator,
    private val recordingEnabled: Boolean,
    private val subject: String?,
    private val recordingPermission: String,
    private val phoneNumber: String?,
    private val listener: CallCreator.CallCreateCallback

) : Converter<String, Void> {
    override fun convert(output: String?): Void? {
        val voipProvider = transportFactory.transportType
        val ujetContext = scheduler.ujetContext
        val deviceToken = ujetContext.deviceToken
        val customData = ujetContext.customData?.data
        // A null language sends no request, so the listener is not called from here.
        output?.let {
            val body = CallRequestBody()
            body.builder.setMenuId(menuId)
            body.builder.setLanguage(it)
            body.builder.setVoipProvider(voipProvider)
            body.builder.setCallType("app_scheduled_call")
            body.builder.setScheduledAt(TimeUtil.getUjetServerFormat(scheduledAt))
            body.builder.setTicketId(deviceToken)
            body.builder.customData.setPhoneNumber(phoneNumber)
            body.builder.customData.setData(customData)
            body.subject = subject
            body.builder.setRecordingPermission(recordingPermission)
            CallRequestBody.setVerifiable(body, recordingEnabled)
            CallCreator.createCall(scheduler, body, listener)
        }
        return null
    }
}
