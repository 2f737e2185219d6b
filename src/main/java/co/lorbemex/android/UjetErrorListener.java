package co.lorbemex.android;

import androidx.annotation.NonNull;

/**
 * Receives the SDK's errors (see {@link UjetErrorCode}); set with Ujet.setUjetErrorListener.
 */
public interface UjetErrorListener {
    void onError(@NonNull UjetErrorCode errorCode);
}
