/*
 * Callback for loading localized strings by key that passes success straight through and turns a
 * failure into a second request.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public final class ForwardingCallback implements ResultCallback2<LocalizedStrings> {

    public final ServicePair owner;
    public final ResultCallback2<LocalizedStrings> delegate;
    /**
     * The key of the first request, reused unchanged for the fallback request.
     */
    public final String key;

    public ForwardingCallback(ServicePair owner, ResultCallback2<LocalizedStrings> delegate, String key) {
        this.owner = owner;
        this.delegate = delegate;
        this.key = key;
    }

    @Override // co.lorbemex.android.ResultCallback2
    public final void onSuccess(@NonNull LocalizedStrings localizedStrings) {
        this.delegate.onSuccess(localizedStrings);
    }

    // On failure, fall back to loading the strings from the second source.
    @Override // co.lorbemex.android.ResultCallback2
    public final void onFailure() {
        // Passes on the original delegate rather than this object, so this class tries the
        // fallback only once.
        this.owner.second.submitWithCallback(this.key, this.delegate);
    }
}
