/*
 * Callback pair notified when a screen is shown and when it is hidden.
 */
package co.lorbemex.android;

public interface ScreenListener {

  void onShow();

  void onHide();
}
