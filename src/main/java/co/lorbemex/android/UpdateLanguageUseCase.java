/*
 * Stores the language from the request through UserPreferences.saveLanguage and then, only when a
 * callback has been set, reports success with an empty ResponseValues.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

/**
 * Saves the end user's language choice in the end-user preferences.
 */
public final class UpdateLanguageUseCase
        extends UseCase2<UpdateLanguageUseCase.RequestValues, UpdateLanguageUseCase.ResponseValues> {

    public final UserPreferences preferences;

    public UpdateLanguageUseCase(@NonNull UserPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void execute(RequestValues requestValues) {
        preferences.saveLanguage(requestValues.language);
        // The save happens even when no callback is set; only the success report depends on the
        // callback.
        if (callback != null) {
            callback.onSuccess(new ResponseValues());
        }
    }

    public static final class RequestValues implements UseCase2.RequestValues {
        public final String language;

        public RequestValues(String language) {
            this.language = language;
        }
    }

    public static final class ResponseValues implements UseCase2.ResponseValues {
    }
}
