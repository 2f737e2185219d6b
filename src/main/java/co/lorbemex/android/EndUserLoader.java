/*
 * Loads the stored end user: execute reads JSON under "end_user" from the user preferences,
 * deserializes it to an EndUser, and reports success with it, or onError when nothing is produced.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.enduser.EndUser;

/**
 * Provides an EndUser.
 */
@SuppressWarnings("WeakerAccess")
public final class EndUserLoader
        extends UseCase2<EndUserLoader.LoadRequest, EndUserLoader.EndUserResult> {
    public final PreferenceStore store;

    public EndUserLoader(@NonNull UserPreferences store) {
        this.store = store;
    }

    @Override
    public final void execute(LoadRequest requestValues) {
        // The cast holds for instances built by this class, because its only constructor accepts a
        // UserPreferences.
        UserPreferences userPreferences = (UserPreferences) store;
        String json = userPreferences.preferences.getString("end_user", null);
        EndUser endUser = userPreferences.serializer.deserialize(json, EndUser.class);

        if (endUser != null) {
            callback.onSuccess(new EndUserResult(endUser));
        } else {
            callback.onError();
        }
    }

    public static final class LoadRequest implements RequestValues {

    }

    public static final class EndUserResult implements ResponseValues {
        public final EndUser user;

        public EndUserResult(@NonNull EndUser user) {
            this.user = user;
        }
    }
}
