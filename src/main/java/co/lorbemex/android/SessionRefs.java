package co.lorbemex.android;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * Holds the two session references as a pair; both are required non-null at construction.
 */
public final class SessionRefs {
    /**
     * Weak, so this holder does not keep the pair alive on its own.
     */
    public static WeakReference<SessionRefs> instanceRef;
    @NonNull
    public final SessionRef first;
    @NonNull
    public final SessionRef second;

    public SessionRefs(@NonNull PrimarySessionRef primaryRef, @NonNull SecondarySessionRef secondaryRef) {
        this.first = primaryRef;
        this.second = secondaryRef;
    }
}
