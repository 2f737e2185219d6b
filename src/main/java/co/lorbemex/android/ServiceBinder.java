/*
 * Binder holding its service through a weak reference, so the binder alone does not keep the
 * service alive.
 */
package co.lorbemex.android;

import android.os.Binder;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public final class ServiceBinder<T extends UjetCommunicationService>
        extends Binder {

    public final WeakReference<T> reference;

    public ServiceBinder(@NonNull T service) {
        this.reference = new WeakReference<>(service);
    }
}
