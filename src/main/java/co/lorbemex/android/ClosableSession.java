package co.lorbemex.android;

/**
 * Interface for closable sessions
 */
public interface ClosableSession extends BaseView {

    /**
     * Close the session
     */
    void close();

}
