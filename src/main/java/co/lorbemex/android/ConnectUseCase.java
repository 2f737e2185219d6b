package co.lorbemex.android;

import androidx.annotation.NonNull;

public final class ConnectUseCase extends UseCase2<ConnectUseCase.ConnectRequest, ConnectUseCase.ConnectResponse> {

    public final MarkerCallback repository;
    public final LanguageManager dispatcher;

    public ConnectUseCase(@NonNull ServicePair apis, @NonNull LanguageManager languageDispatcher) {
        repository = apis;
        dispatcher = languageDispatcher;
    }

    /**
     * A connected request sets the flag on the service pair. The flag is never cleared here, so
     * later requests keep using the connected source.
     */
    @Override
    public final void execute(final ConnectRequest connectRequest) {
        if (connectRequest.connected) {
            ((ServicePair) repository).connected = true;
        }
        // Strings load only after the language resolves, and the resolved language is passed into
        // connect.
        dispatcher.loadLanguage(this::connect);
    }

    /**
     * Loads the localized strings for the language and reports a ConnectResponse or an error
     * through this use case's callback.
     */
    private void connect(final String language) {
        final MarkerCallback repository = this.repository;
        final ResultCallback2<LocalizedStrings> callback = new ResultCallback2<LocalizedStrings>() {
            @Override
            public void onSuccess(@NonNull LocalizedStrings response) {
                ConnectUseCase.this.callback.onSuccess(new ConnectResponse(response));
            }

            @Override
            public void onError() {
                ConnectUseCase.this.callback.onError();
            }
        };
        // The repository is assumed to be a ServicePair, and the cast fails for any other
        // MarkerCallback.
        final ServicePair servicePair = (ServicePair) repository;
        // The source is chosen by whether a connected load was requested
        final ApiClient source;
        final ResultCallback2<LocalizedStrings> sourceCallback;
        // Each source receives its own wrapping callback along with the service pair and the
        // language.
        if (servicePair.connected) {
            source = servicePair.second;
            sourceCallback = new ConnectedStringsCallback(servicePair, callback, language);
        } else {
            source = servicePair.first;
            sourceCallback = new DefaultStringsCallback(servicePair, callback, language);
        }
        source.submitWithCallback(language, sourceCallback);
    }

    public static final class ConnectRequest implements UseCase2.RequestValues {
        public final boolean connected;

        public ConnectRequest(boolean allowConnected) {
            this.connected = allowConnected;
        }
    }

    public static final class ConnectResponse implements UseCase2.ResponseValues {
        public final LocalizedStrings strings;

        public ConnectResponse(LocalizedStrings strings) {
            this.strings = strings;
        }
    }
}
