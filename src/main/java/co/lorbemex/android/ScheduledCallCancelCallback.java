/*
 * Handles the reply to cancelling a scheduled call. Whatever the outcome, it first clears the
 * stored call and records the cancel under IncomingCallCanceled. A 200 reply whose body is a call
 * of type 2 with a positive id starts a StoreValueHandler request with that id and the session
 * token, and SurveyCallback then shows the call-ended screen. Every other reply dismisses the
 * screen. A transport failure hides the conversation and closes the view while it is active.
 */
package co.lorbemex.android;

public final class ScheduledCallCancelCallback implements ResponseCallback<Call2> {
    public final ScheduledCallHandler handler;

    public ScheduledCallCancelCallback(ScheduledCallHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onResponse(HttpRequest2 request, HttpResponse2<Call2> response) {
        // Runs before the status check, so a failed cancel also forgets the call.
        handler.getLocalRepository().setCall(null);
        handler.getLocalRepository().setKVS(CallEvent.IncomingCallCanceled, "yes");
        if (response.statusCode == 200) {
            Logger2.info("Succeeded to cancel the scheduled call: %d", handler.getCallId());
            Call2 call = (Call2) response.body;
            if (call == null) {
                handler.dismissIfActive();
                return;
            }

            if (call.getCallType() == 2) {
                // An id of 0 or below skips the store request and falls through to dismissal.
                int surveyId = call.getId();
                if (surveyId > 0) {
                    StoreValueHandler.StoreValueRequest valueRequest =
                            new StoreValueHandler.StoreValueRequest(surveyId, handler.getCallService().sessionToken);
                    handler.getNotifier().executeWithCallback(
                            handler.getNavigator(), valueRequest, new SurveyCallback(handler));
                    return;
                }
            }

            handler.dismissIfActive();
        } else {
            handler.dismissIfActive();
            Logger2.info(
                "Failed to cancel the scheduled call: %d with http code: %d",
                handler.getCallId(), response.statusCode);
        }
    }

    @Override
    public final void onFailure(HttpRequest2 request, Throwable t) {
        handler.getLocalRepository().setCall(null);
        handler.getLocalRepository().setKVS(CallEvent.IncomingCallCanceled, "yes");
        if (handler.getView().isActive()) {
            handler.getView().hideConversation();
            handler.getView().close();
        }
        Logger2.warning(t, "Failed to cancel the scheduled call: %d", handler.getCallId());
    }
}
