package co.lorbemex.android;

public final class SuccessNotifier implements Runnable {
    public final CallbackHolder owner;

    public SuccessNotifier(CallbackHolder owner) {
        this.owner = owner;
    }

    /**
     * Runs the holder's listener success hook if a listener is set at run time.
     */
    @Override
    public final void run() {
        final CallbackHolder holder = owner;
        final CallbackHolder.Listener listener = holder.listener;
        if (listener != null) listener.onSuccess();
    }
}
