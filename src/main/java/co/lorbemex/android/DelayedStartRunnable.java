/*
 * When run, sends a deflection event through its tracker, but only if the tracker's reportSent
 * flag is true at that moment. Otherwise the event is dropped.
 */
package co.lorbemex.android;

public final class DelayedStartRunnable implements Runnable {
    public final RedirectionTracker owner;
    public final DeflectEventAction.DeflectEventRequest request;

    public DelayedStartRunnable(RedirectionTracker owner, DeflectEventAction.DeflectEventRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void run() {
        if (owner.reportSent) {
            owner.sendEvent(request);
        }
    }
}
