/*
 * Carries only a status code, passing it with 0 to BaseStatus.
 */
package co.lorbemex.android;

public final class PendingStatusEvent extends BaseStatus {

    public PendingStatusEvent(int status) {
        super(status, 0);
    }
}
