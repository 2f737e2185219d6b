/*
 * Handles the fetched scheduled call: it stores the call in the repository, then shows the
 * scheduled-call notification, shows a spinner, or cancels.
 */
package co.lorbemex.android

class CommunicationCallback(val owner: ScheduledCallPresenter) : ResponseCallback<Call2> {

    override fun onFailure(request: HttpRequest2, throwable: Throwable) {
        owner.cancelCall()
    }

    override fun onResponse(request: HttpRequest2, response: HttpResponse2<Call2>) {
        if (response.statusCode == 200) {
            val call = response.body
            owner.localRepository.call = call
            // Scheduled, queued and assigned calls show the notification, and connecting or
            // connected ones show the spinner. Any other status, a null body, a non-200 code or a
            // failure cancels the call.
            if (call?.status == CallStatus.Scheduled || call?.status == CallStatus.Queued || call?.status == CallStatus.Assigned) {
                ScheduledCallPresenter.showScheduledCallNotification(owner)
            } else if (call?.status == CallStatus.Connected || call?.status == CallStatus.Connecting || call?.status == CallStatus.VaConnected || call?.status == CallStatus.VaAssigned) {
                // proceed to the active call screen only while the view is active
                if (owner.view!!.isActive()) {
                    owner.view!!.showSpinner()
                }
            } else {
                owner.cancelCall()
            }
        } else {
            owner.cancelCall()
        }
    }
}
