/*
 * Use case that saves a language value through UserPreferences and reports success. execute casts
 * its request to ResetParams, so any other request type fails with ClassCastException. The
 * delegate cast always holds because the constructor accepts only UserPreferences. The inherited
 * callback then receives an empty ResetResult.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public final class SessionResetAction extends UseCase2 {

    public final PreferenceStore delegate;

    public SessionResetAction(@NonNull UserPreferences preferences) {
        delegate = preferences;
    }

    @Override
    public final void execute(UseCase2.RequestValues requestValues) {
        ResetParams params = (ResetParams) requestValues;
        ((UserPreferences) delegate).saveLanguage(params.value);
        callback.onSuccess(new ResetResult());
    }

    public static final class ResetResult implements UseCase2.ResponseValues { }

    public static final class ResetParams implements UseCase2.RequestValues {
        public final String value;

        public ResetParams(String value) {
            this.value = value;
        }
    }
}
