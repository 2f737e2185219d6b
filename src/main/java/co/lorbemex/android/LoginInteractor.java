/*
 * Loads company settings for login as a use case. execute may first set DataRepository's
 * refreshing flag, which sends the following fetch to the local source. It then goes either
 * straight to the remote source through ChatCallback, or through DataRepository.fetch with
 * BridgeCallback. BridgeCallback wraps the result in a SuccessResult for the use case's callback.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public final class LoginInteractor extends UseCase2<LoginInteractor.LoadRequest, LoginInteractor.SuccessResult> {

    @NonNull
    public final LanguageService repository;

    public LoginInteractor(@NonNull final DataRepository repository) {
        this.repository = repository;
    }

    @Override
    public final void execute(final LoadRequest requestValues) {
        final LoadRequest request = (LoadRequest) requestValues;
        // The flag is set before the fetch reads it, and stays set until FetchCallback sees a
        // successful local load.
        if (request.refreshing) {
            ((DataRepository) repository).refreshing = true;
        }
        // A remote request bypasses fetch, so neither the local fallback nor FetchCallback takes
        // part.
        if (request.fetchFromRemote) {
            ((DataRepository) repository).remoteSource.loadCompany(new ChatCallback(this));
        } else {
            ((DataRepository) repository).fetch(new BridgeCallback(this));
        }
    }

    /**
     * Neither constructor sets both flags: the first can only request a refresh, and the second
     * can only request remote loading.
     */
    public static final class LoadRequest implements UseCase2.RequestValues {

        public final boolean fetchFromRemote;
        public final boolean refreshing;

        public LoadRequest(boolean refreshing) {
            this.refreshing = refreshing;
            fetchFromRemote = false;
        }

        // The int only tells this constructor apart from the other one.
        public LoadRequest(boolean fetchFromRemote, int marker) {
            this.refreshing = false;
            this.fetchFromRemote = fetchFromRemote;
        }
    }

    /**
     * Carries the loaded settings back to the use case's callback.
     */
    public static final class SuccessResult implements UseCase2.ResponseValues {

        public final CompanySettings payload;

        public SuccessResult(final CompanySettings payload) {
            this.payload = payload;
        }

    }

}
