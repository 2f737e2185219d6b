/*
 * Copies the boolean "state" extra of each received broadcast into the host monitor's force-online
 * flag, then logs the value read back from the monitor.
 */
package co.lorbemex.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class AirplaneModeReceiver extends BroadcastReceiver {
    public final NetworkMonitor host;

    public AirplaneModeReceiver(NetworkMonitor host) {
        this.host = host;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent or a missing "state" extra counts as false, which clears the flag.
        host.setForceOnline(intent != null && intent.getBooleanExtra("state", false));
        Logger2.debug("Airplane mode enabled - " + host.getForceOnline());
    }
}
