/*
 * Holds two references set at construction.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public final class SessionRefs {
    /**
     * Static weak reference to an instance, which lets the instance be garbage collected once
     * nothing else holds it.
     */
    public static WeakReference<SessionRefs> instanceRef;
    @NonNull
    public final InAppIvrCallView first;
    @NonNull
    public final InAppIvrCallView second;

    public SessionRefs(@NonNull InAppIvrStorage primaryRef, @NonNull InAppIvrCallRequester secondaryRef) {
        this.first = primaryRef;
        this.second = secondaryRef;
    }
}
