/*
 * Runnable that tells the router's listener the headset disconnected; the listener is read when it
 * runs and skipped if null.
 */
package co.lorbemex.android;

public final class FailureNotifier implements Runnable {
    public final BluetoothRouter owner;

    public FailureNotifier(BluetoothRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final BluetoothRouter holder = owner;
        final BluetoothRouter.RouteListener listener = holder.listener;
        if (listener != null) listener.onHeadsetDisconnected();
    }
}
