/*
 * Wraps a callback for localized strings. On success it clears the pair's connected flag, submits
 * the strings under the stored key to the pair's first member, and then passes them on; failure is
 * forwarded unchanged.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public final class ResultCallback implements ResultCallback2<LocalizedStrings> {
    public final ServicePair owner;
    public final String key;
    public final ResultCallback2<LocalizedStrings> callback;

    public ResultCallback(ServicePair owner, ResultCallback2<LocalizedStrings> callback, String key) {
        this.owner = owner;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void onFailure() {
        callback.onFailure();
    }

    @Override
    public final void onSuccess(@NonNull LocalizedStrings response) {
        final LocalizedStrings localizedStrings = (LocalizedStrings) response;
        final ServicePair owner = this.owner;
        // Cleared before the submit and the downstream callback run, so both already see it as
        // false.
        owner.connected = false;
        owner.first.submit(key, localizedStrings);
        callback.onSuccess(localizedStrings);
    }
}
