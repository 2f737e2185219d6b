package co.lorbemex.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.clean.entity.inappivrcall.InAppIvrCallArgs;

/**
 * Reads the in-app IVR call arguments that SaveInAppIvrCallAction saved to the first slot of
 * session storage and reports them (null when none are saved).
 */
public final class InAppIvrCallAction extends UseCase2<InAppIvrCallAction.IvrCallParams, InAppIvrCallAction.IvrCallResult> {
    public final SessionRefs storage;

    public static final class IvrCallParams implements RequestValues {
    }

    public static final class IvrCallResult implements ResponseValues {
        @Nullable
        public final InAppIvrCallArgs args;

        public IvrCallResult(@Nullable InAppIvrCallArgs args) {
            this.args = args;
        }
    }

    public InAppIvrCallAction(@NonNull SessionRefs sessionRefs) {
        this.storage = sessionRefs;
    }

    @Override
    public final void execute(IvrCallParams requestValues) {
        callback.onSuccess(new IvrCallResult(storage.first.getArgs()));
    }
}
