/*
 * Callback for a CallWaitingResponse request that passes both success and failure straight to the
 * wrapped ResultCallback2, adding no behavior of its own.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public final class CastingCallback implements ResultCallback2<CallWaitingResponse> {

    /**
     * Receives every outcome; no null check is made on it here.
     */
    public final ResultCallback2<CallWaitingResponse> delegate;

    public CastingCallback(ResultCallback2<CallWaitingResponse> resultCallback2) {
        this.delegate = resultCallback2;
    }

    @Override // co.lorbemex.android.ResultCallback2
    public final void onFailure() {
        this.delegate.onFailure();
    }

    @Override // co.lorbemex.android.ResultCallback2
    public final void onSuccess(@NonNull CallWaitingResponse callWaitingResponse) {
        this.delegate.onSuccess(callWaitingResponse);
    }
}
