/*
 * Use case that ends the current session and reports success with an empty response.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public final class ResetSessionUseCase extends UseCase2<ResetSessionUseCase.ResetRequestValues, ResetSessionUseCase.ResetResponseValues> {

    public final SessionRefs sessionManager;

    public ResetSessionUseCase(@NonNull SessionRefs sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public final void execute(ResetRequestValues requestValues) {
        // Success is reported only after finish returns; if finish throws, the callback is not
        // called.
        sessionManager.first.finish();
        callback.onSuccess(new ResetResponseValues());
    }

    public static final class ResetRequestValues implements UseCase2.RequestValues {
    }

    public static final class ResetResponseValues implements UseCase2.ResponseValues {
    }
}
