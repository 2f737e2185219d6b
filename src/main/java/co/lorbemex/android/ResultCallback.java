package co.lorbemex.android;

import androidx.annotation.NonNull;

public final class ResultCallback implements ResponseListener {
    public final ServicePair owner;
    public final String key;
    public final ResponseListener callback;

    public ResultCallback(ServicePair owner, LocalizedStringsUseCase.LoadCallback callback, String key) {
        this.owner = owner;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void onError() {
        callback.onError();
    }

    @Override
    public final void onSuccess(@NonNull Object response) {
        final LocalizedStrings localizedStrings = (LocalizedStrings) response;
        final ServicePair owner = this.owner;
        // Marks the fetch as finished before caching. Strings are cached per key, so later lookups
        // can skip the network.
        owner.connected = false;
        owner.first.submit(key, localizedStrings);
        callback.onSuccess(localizedStrings);
    }
}
