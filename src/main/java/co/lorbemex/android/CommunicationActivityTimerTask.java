package co.lorbemex.android;

import co.lorbemex.android.internal.UjetInternal;

import java.util.TimerTask;

/**
 * Timer task that opens the main activity only when no communication activity is already showing.
 */
public final class CommunicationActivityTimerTask extends TimerTask {
    @Override
    public final void run() {
        // start the UJET activity when no communication activity is running
        if (!UjetInternal.isAnyCommunicationActivityRunning()) {
            UjetInternal.startUjetActivity();
        }
    }
}
