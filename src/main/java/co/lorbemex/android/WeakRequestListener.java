/*
 * Passes push-token and payload-signing requests on to the application, which it holds only
 * through a weak reference. Each call resolves the application context and casts it to
 * UjetRequestListener, so that context must implement the interface, or ClassCastException is
 * thrown.
 */
package co.lorbemex.android;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class WeakRequestListener implements UjetRequestListener {
    @NonNull
    public final WeakReference<Application> applicationRef;

    public WeakRequestListener(@NonNull Application application) {
        applicationRef = new WeakReference<>(application);
    }

    @Override
    @NonNull
    public final String onRequestPushToken() {
        final Context application = applicationRef.get();
        final UjetRequestListener owner = application == null
                ? null : (UjetRequestListener) application.getApplicationContext();
        // Returns null once the application has been collected.
        return owner == null ? null : owner.onRequestPushToken();
    }

    @Override
    public final void onSignPayloadRequest(@NonNull Map<String, Object> payload,
                                           @NonNull UjetPayloadType type,
                                           @NonNull UjetTokenCallback callback) {
        final Context application = applicationRef.get();
        final UjetRequestListener owner = application == null
                ? null : (UjetRequestListener) application.getApplicationContext();
        // With no application left, the callback still gets an answer, a null token, so the caller
        // is not left waiting.
        if (owner == null) {
            callback.onToken(null);
        } else {
            owner.onSignPayloadRequest(payload, type, callback);
        }
    }
}
