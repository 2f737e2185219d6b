/*
 * Stores the id from a successful IdLookupTask result as the redirection tracker's callId; on
 * error the tracker keeps its previous value.
 */
package co.lorbemex.android;

public final class ProfileLoadCallback implements UseCase2.Callback {

    public final RedirectionTracker redirectionTracker;

    public ProfileLoadCallback(RedirectionTracker redirectionTracker) {
        this.redirectionTracker = redirectionTracker;
    }

    @Override
    public final void onSuccess(Object o) {
        IdLookupTask.IdResult response = (IdLookupTask.IdResult) o;
        redirectionTracker.callId = response.id;
    }

    @Override
    public final void onError() {
    }
}
