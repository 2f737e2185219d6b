/*
 * Wraps a caller's listener for local company loads made by DataRepository. On success it saves
 * the settings through the repository's remoteSource, passes them on, and then clears the
 * repository's refreshing flag. On error it only forwards the error.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

/**
 * Saves the fetched company settings and passes them on.
 */
public final class FetchCallback implements ResponseListener<CompanySettings> {

    public final DataRepository owner;

    public final ResponseListener<CompanySettings> callback;

    public FetchCallback(final DataRepository owner, final ResponseListener<CompanySettings> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(@NonNull final CompanySettings result) {
        owner.remoteSource.saveCompany(result);
        callback.onSuccess(result);
        // The flag is cleared after the caller's onSuccess has run, so that callback still sees
        // refreshing as true. After an error the flag stays set.
        owner.refreshing = false;
    }

    @Override
    public final void onError() {
        callback.onError();
    }

}
