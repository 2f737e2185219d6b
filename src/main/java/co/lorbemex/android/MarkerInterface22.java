/*
 * Single-method contract for sending a deflected-events payload with a ResponseListener as
 * callback.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public interface MarkerInterface22 {
    void sendDeflectedEvent(@NonNull DeflectedEventsPayload payload, @NonNull ResponseListener callback);
}
