/*
 * Runnable that tells the router's listener the headset connected, reading the listener at run
 * time and doing nothing when it is null.
 */
package co.lorbemex.android;

public final class SuccessNotifier implements Runnable {
    public final BluetoothRouter owner;

    public SuccessNotifier(BluetoothRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final BluetoothRouter holder = owner;
        final BluetoothRouter.RouteListener listener = holder.listener;
        if (listener != null) listener.onHeadsetConnected();
    }
}
