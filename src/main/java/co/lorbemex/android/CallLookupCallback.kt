/*
 * Reacts to the HTTP result of fetching one call. A 200 response with a body whose status is
 * Connecting or VaAssigned opens the incoming-call screen from the call service. Any other status,
 * a non-200 code, an empty body or a transport failure is only logged.
 */
package co.lorbemex.android

import android.content.Context
import android.content.Intent
import co.lorbemex.android.activity.incomingcall.UjetIncomingCallActivity
import co.lorbemex.android.service.UjetCallService

class CallLookupCallback(
    private val callService: UjetCallService,
    private val callId: Int) : ResponseCallback<Call2> {

    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
        // Failures log the id given at construction, since there is no response body to read an id
        // from.
        Logger2.warning("Can't get call %d", callId)
    }

    override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<Call2>) {
        val call = response.body
        if (response.statusCode == 200 && call != null) {
            if (call.getStatus2() == CallStatus.Connecting || call.getStatus2() == CallStatus.VaAssigned) {
                Logger2.info("Start UjetIncomingCallActivity for call %d", call.id)
                val context: Context = callService
                val incomingCallId = call.id
                val defaultCallId = UjetIncomingCallActivity.DEFAULT_CALL_ID
                val intent = Intent(
                    context, UjetIncomingCallActivity::class.java)
                // NEW_TASK is required because the context is a service, not an activity.
                // REORDER_TO_FRONT brings an existing instance of the screen forward instead of
                // stacking another.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                intent.putExtra("call_id", incomingCallId)
                context.startActivity(intent)
            } else {
                Logger2.info("Call %d was already %s", call.id, call.getStatus2()?.name)
            }
        } else {
            Logger2.warning("Call %d doesn't exists", callId)
        }
    }
}
