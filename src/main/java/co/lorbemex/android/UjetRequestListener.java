package co.lorbemex.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Implemented by the host's Application: signs the SDK's payloads (as a JWT with the company
 * secret) and gives the device's push token.
 */
public interface UjetRequestListener {
    void onSignPayloadRequest(@NonNull Map<String, Object> payload, @NonNull UjetPayloadType payloadType,
                              @NonNull UjetTokenCallback tokenCallback);

    @Nullable
    String onRequestPushToken();
}
