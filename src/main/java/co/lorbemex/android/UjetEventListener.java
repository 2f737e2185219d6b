package co.lorbemex.android;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * Receives the SDK's events (see {@link UjetEventType}) with their data.
 */
public interface UjetEventListener {
    void onEvent(@NonNull UjetEventType eventType, @NonNull HashMap<String, Object> eventData);
}
