/*
 * Use case that saves the end user from its Payload into user preferences. The request must be a
 * Payload and the target a UserPreferences, since execute casts both, and no callback is told of
 * the result.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.enduser.EndUser;

public final class SetEndUserAction extends UseCase2 {
    public final PreferenceStore target;

    public SetEndUserAction(@NonNull UserPreferences target) {
        this.target = target;
    }

    @Override
    public final void execute(UseCase2.RequestValues request) {
        final Payload payload = (Payload) request;
        ((UserPreferences) target).saveEndUser(payload.endUser);
    }

    public static final class Payload implements UseCase2.RequestValues {
        @NonNull
        public final EndUser endUser;

        public Payload(@NonNull EndUser endUser) {
            this.endUser = endUser;
        }
    }
}
