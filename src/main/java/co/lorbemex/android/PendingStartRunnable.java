/*
 * When run, sends the deflection event only if the tracker's reportSent flag is set by then.
 * CallStatusCallback posts it 1000 ms later for that check.
 */
package co.lorbemex.android;

public final class PendingStartRunnable implements Runnable {
    public final RedirectionTracker owner;
    public final DeflectEventAction.DeflectEventRequest request;

    public PendingStartRunnable(RedirectionTracker owner, DeflectEventAction.DeflectEventRequest request) {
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
