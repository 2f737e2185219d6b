/*
 * Adapts an HTTP callback for CallWaitingResponse to a ResultCallback2. A transport failure and a
 * response with a null body both call onFailure; only a non-null body is passed to onSuccess.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public final class ResponseCallback4 implements ResponseCallback<CallWaitingResponse> {

    public final ResultCallback2 callback;

    public ResponseCallback4(CastingCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(
            @NonNull HttpRequest2 call, @NonNull Throwable t) {
        callback.onFailure();
    }

    @Override
    public final void onResponse(
            @NonNull HttpRequest2 call,
            @NonNull HttpResponse2<CallWaitingResponse> response
    ) {
        CallWaitingResponse waiting = response.body;

        if (waiting != null) {
            callback.onSuccess(waiting);
        } else {
            callback.onFailure();
        }
    }
}
