/*
 * Holds two ApiClient references, a connected flag and a static weak reference to an instance; the
 * constructor sets only the two clients.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public final class ServicePair implements MarkerCallback {

    @NonNull
    public final ApiClient first;

    @NonNull
    public final ApiClient second;

    public boolean connected;

    public static WeakReference<ServicePair> instanceRef;

    public ServicePair(@NonNull AudibleMessageCache delegate, @NonNull AudibleMessagesRepository kApi) {
        this.first = delegate;
        this.second = kApi;
    }
}
