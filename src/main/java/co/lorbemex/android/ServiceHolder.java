package co.lorbemex.android;

import androidx.annotation.NonNull;

public final class ServiceHolder implements MarkerInterface22 {
    /**
     * Shared instance slot; it is not assigned anywhere in this class.
     */
    public static ServiceHolder instance;
    @NonNull
    public final ApiClient service;

    public ServiceHolder(@NonNull UjetApiClient service) {
        this.service = service;
    }
}
