package co.lorbemex.android;

import androidx.annotation.NonNull;

public final class ServiceHolder implements MarkerInterface22 {
    /**
     * Shared instance slot; it is not assigned anywhere in this class.
     */
    public static ServiceHolder instance;
    @NonNull
    public final UjetApiClient service;

    public ServiceHolder(@NonNull UjetApiClient service) {
        this.service = service;
    }

    /**
     * Posts the deflection events to the backend; the callback gets the response body.
     */
    @Override
    public final void sendDeflectedEvent(@NonNull DeflectedEventsPayload payload, @NonNull ResponseListener callback) {
        service.sendDeflectedEvent(payload, callback);
    }
}
