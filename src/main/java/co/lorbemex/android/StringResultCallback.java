/*
 * Forwards a send result to the deflect-event action's callback: a success, whose response must be
 * a String, becomes a new DeflectEventResult, and errors pass through.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public final class StringResultCallback implements ResponseListener {
    public final DeflectEventAction presenter;

    public StringResultCallback(DeflectEventAction presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(@NonNull Object response) {
        final String id = (String) response;
        presenter.callback.onSuccess(new DeflectEventAction.DeflectEventResult());
    }

    @Override
    public final void onError() {
        presenter.callback.onError();
    }
}
