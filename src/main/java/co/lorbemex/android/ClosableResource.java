package co.lorbemex.android;

/**
 * Interface for the view that can be closed, provides 'Close' action methods
 */
public interface ClosableResource extends BaseView {

    /**
     * Close the view
     */
    void close();

}
