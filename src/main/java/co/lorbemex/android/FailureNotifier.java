package co.lorbemex.android;

public final class FailureNotifier implements Runnable {
    public final CallbackHolder owner;

    public FailureNotifier(CallbackHolder owner) {
        this.owner = owner;
    }

    /**
     * Runs the holder's listener error hook if a listener is set at run time.
     */
    @Override
    public final void run() {
        final CallbackHolder holder = owner;
        final CallbackHolder.Listener listener = holder.listener;
        if (listener != null) listener.onError();
    }
}
