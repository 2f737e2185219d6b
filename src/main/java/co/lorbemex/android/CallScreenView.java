/*
 * Callbacks a call screen view receives for connect, disconnect, retry, close and enabled-state
 * changes.
 */
package co.lorbemex.android;

public interface CallScreenView extends BaseView {
    void onConnected();

    void setEnabled(boolean enabled);

    void onDisconnected();

    void onRetry();

    void onClose();
}
