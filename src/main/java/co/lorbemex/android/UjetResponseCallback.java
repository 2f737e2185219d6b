package co.lorbemex.android;

/**
 * Told when an asynchronous SDK request (e.g. Ujet.disconnect) has finished.
 */
public interface UjetResponseCallback {
    void onFinished();
}
