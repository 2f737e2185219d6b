/*
 * Deferred task that sends a stored deflect event through a RedirectionTracker.
 */
package co.lorbemex.android;

public final class PendingCallbackRunnable implements Runnable {
    public final DeflectEventAction.DeflectEventRequest action;
    public final RedirectionTracker target;

    public PendingCallbackRunnable(RedirectionTracker redirectionTracker, DeflectEventAction.DeflectEventRequest deflectEventRequest) {
        this.target = redirectionTracker;
        this.action = deflectEventRequest;
    }

    @Override
    public final void run() {
        RedirectionTracker redirectionTracker = this.target;
        // reportSent is checked when the task runs, not when it is created; if it is false, the
        // event is dropped.
        if (redirectionTracker.reportSent) {
            redirectionTracker.sendEvent(this.action);
        }
    }
}
