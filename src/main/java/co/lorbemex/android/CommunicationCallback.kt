package co.lorbemex.android

/**
 * Any failure, non-200 response or unexpected call status cancels the scheduled call.
 */
class CommunicationCallback(val owner: ScheduledCallPresenter) : ResponseCallback<Call2> {

    override fun onFailure(request: HttpRequest2, throwable: Throwable) {
        owner.cancelCall()
    }

    override fun onResponse(request: HttpRequest2, response: HttpResponse2<Call2>) {
        if (response.statusCode == 200) {
            val call = response.body
            owner.localRepository.call = call
            // Waiting states keep the scheduled call notification; connected or agent-assigned
            // states move to the active call.
            if (call?.status2 == CallStatus.Scheduled || call?.status2 == CallStatus.Queued || call?.status2 == CallStatus.Assigned) {
                ScheduledCallPresenter.showScheduledCallNotification(owner)
            } else if (call?.status2 == CallStatus.Connected || call?.status2 == CallStatus.Connecting || call?.status2 == CallStatus.VaConnected || call?.status2 == CallStatus.VaAssigned) {
                // proceed to the active call screen only while the view is active
                if (owner.view!!.isActive()) {
                    owner.view!!.showActiveCall()
                }
            } else {
                owner.cancelCall()
            }
        } else {
            owner.cancelCall()
        }
    }
}
