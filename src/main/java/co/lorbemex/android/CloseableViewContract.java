/*
 * A view that can be enabled or disabled, closed or reset.
 */
package co.lorbemex.android;

public interface CloseableViewContract extends BaseView {

    void setEnabled(boolean enable);

    void close();

    void reset();
}
