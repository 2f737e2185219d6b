/*
 * Holds a single UjetApiClient; the static instance field is never assigned within this class.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public final class ServiceWrapper implements EmptyListener {
    public static ServiceWrapper instance;
    @NonNull
    public final UjetApiClient service;

    public ServiceWrapper(@NonNull UjetApiClient apiManager) {
        this.service = apiManager;
    }
}
