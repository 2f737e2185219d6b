/*
 * Two callbacks for reacting to something being hidden or shown.
 */
package co.lorbemex.android;

public interface ActionListener {
    void onHide();

    void onShow();
}
