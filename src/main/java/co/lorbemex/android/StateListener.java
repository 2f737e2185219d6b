package co.lorbemex.android;

/**
 * Listener for state changes.
 */
public interface StateListener {

    /**
     * Reports a state and whether it succeeded.
     */
    void onStateChanged(RequestType state, boolean succeeded);

}
