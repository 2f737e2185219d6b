package co.lorbemex.android;

/**
 * Receives the SDK's error codes and messages.
 *
 * @deprecated Replaced by {@link UjetErrorListener}
 */
@Deprecated
public interface UjetErrorCallback {
    void onError(int errorCode, String message);
}
