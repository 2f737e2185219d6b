package co.lorbemex.android

import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportFactory
import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse

internal class SessionStartAction(val reason: String?,
                                  val callId: Int,
                                  val transportFactory: CallTransportFactory,
                                  val handler: CallCreator,
                                  val recordingEnabled: Boolean,
                                  val recordingPermission: String,
                                  val language: String?,
                                  val callback: CallCreator.CallCreateCallback)
    : Converter<Any, Any> {
    /**
     * With a null reason, an instant call is built that includes cobrowse and custom data.
     * Otherwise the request carries the voicemail reason on fresh CallDetails. The result arrives
     * through the callback, and this method always returns null.
     */
    override fun convert(toConvert: Any?): Any? {
        val sessionId = toConvert as String?
        if (reason == null) {
            val transportType = transportFactory.transportType
            // A null session id means no request is sent.
            if (sessionId == null) {
                return null
            }
            val ticketInfo = handler.mUjetContext.deviceToken
            val cobrowse = Cobrowse.isEnabled
            val customDerived = handler.mUjetContext.customData
            val customData = customDerived?.data
            val requestParams = CallRequestBody()
            CallRequestBody.getCall(requestParams).setVoipProvider(transportType)
            CallRequestBody.getCall(requestParams).setMenuId(callId)
            CallRequestBody.getCall(requestParams).setLanguage(sessionId)
            CallRequestBody.getCall(requestParams).setCallType("app_instant_call")
            CallRequestBody.getCall(requestParams).setTicketId(ticketInfo)
            CallRequestBody.getCall(requestParams).setRecordingPermission(recordingPermission)
            CallRequestBody.getCall(requestParams).getCustomData().setLanguage(language)
            CallRequestBody.getCall(requestParams).getCustomData().setData(customData)
            CallRequestBody.setVerifiable(requestParams, recordingEnabled)
            CallRequestBody.setCobrowsable(requestParams, cobrowse)
            CallCreator.createCall(handler, requestParams, callback)
        } else {
            val transportType = transportFactory.transportType
            val ticketInfo = handler.mUjetContext.deviceToken
            if (sessionId == null) {
                return null
            }
            val requestParams = CallRequestBody()
            // The call details are set before any getCall access in this branch.
            CallRequestBody.setCall(requestParams, CallRequestBody.CallDetails())
            CallRequestBody.getCall(requestParams).setMenuId(callId)
            CallRequestBody.getCall(requestParams).setLanguage(sessionId)
            CallRequestBody.getCall(requestParams).setVoicemailReason(reason)
            CallRequestBody.getCall(requestParams).setVoipProvider(transportType)
            CallRequestBody.getCall(requestParams).setCallType("app_instant_call")
            CallRequestBody.getCall(requestParams).setTicketId(ticketInfo)
            CallRequestBody.getCall(requestParams).setRecordingPermission(recordingPermission)
            CallRequestBody.setVerifiable(requestParams, recordingEnabled)
            CallCreator.createCall(handler, requestParams, callback)
        }
        return null
    }
}
