/*
 * Can be shown or hidden, and may report an indeterminate state.
 */
package co.lorbemex.android;

public interface Togglable {

    void setShown(boolean shown);

    boolean isIndeterminate();
}
