/*
 * Marker type that adds no methods to BaseView.
 */
package co.lorbemex.android;

public interface CallbackHolder extends BaseView {
}
