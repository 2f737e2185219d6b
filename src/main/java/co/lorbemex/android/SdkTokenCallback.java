/*
 * Handles the token result for one numbered attempt of the owner: a token goes to verifyJwtToken
 * with that version, and an error sends a close-SDK broadcast.
 */
package co.lorbemex.android;

import android.content.Intent;

public final class SdkTokenCallback implements UjetTokenCallback {

    public final int myVersion;
    public final AuthSessionManager owner;

    public SdkTokenCallback(AuthSessionManager owner, int thisVersion) {
        this.owner = owner;
        this.myVersion = thisVersion;
    }

    @Override
    public final void onToken(String idToken) {
        AuthSessionManager.Companion.verifyJwtToken(owner, myVersion, idToken);
    }

    @Override
    public final void onError() {
        // Math.max keeps completedCount from moving back when an older attempt fails after a newer
        // one has completed.
        owner.completedCount = Math.max(owner.completedCount, myVersion);

        Intent intent = new Intent("co.lorbemex.broadcast.close_sdk");
        owner.broadcastManager.sendBroadcast(intent);
    }
}
