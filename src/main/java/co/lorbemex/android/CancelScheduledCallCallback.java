/*
 * Handles the reply to a request that cancels a scheduled call. On failure and on any response
 * alike, the owner notification's local repository drops its stored call and records the
 * IncomingCallCanceled event as "yes". After that, the outcome is only logged.
 */
package co.lorbemex.android;

/**
 * To receive result of cancel a scheduled call
 */
public final class CancelScheduledCallCallback implements ResponseCallback<Call2> {

    public final IncomingCallNotification owner;
    public final int callId;

    public CancelScheduledCallCallback(final IncomingCallNotification outer, final int callId) {
        owner = outer;
        this.callId = callId;
    }

    @Override
    public final void onFailure(final HttpRequest2 request,
                                final Throwable throwable) {
        // The local reset happens even when the request failed, so local state never waits on the
        // server.
        owner.localRepository.setCall(null);
        owner.localRepository.setKVS(CallEvent.IncomingCallCanceled, "yes");
        Logger2.warning(throwable,
                       "Failed to cancel the scheduled call: %d with http code: %d",
                       callId);
    }

    @Override
    public final void onResponse(final HttpRequest2 request,
                                 final HttpResponse2<Call2> response) {
        owner.localRepository.setCall(null);
        owner.localRepository.setKVS(CallEvent.IncomingCallCanceled, "yes");
        // Every status other than 200 leaves the local state exactly as a success does. Only the
        // log line differs.
        if (response.statusCode == 200) {
            Logger2.info("Succeeded to cancel the scheduled call: %d", callId);
        } else {
            Logger2.info("Failed to cancel the scheduled call: %d with http code: %d",
                        callId,
                        response.statusCode);
        }
    }
}
