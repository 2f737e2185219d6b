package co.lorbemex.android;

/**
 * Told on the handler's thread when a file write ends; a null error means success.
 */
public interface WriteCallback {
    void onWriteFinished(Exception error);
}
