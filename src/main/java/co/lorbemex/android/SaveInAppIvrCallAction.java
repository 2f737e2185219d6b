/*
 * Use case that starts an in-app IVR call through the session's first reference and reports
 * success at once with an empty result. It then logs the call id and whether the call began from a
 * link.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.inappivrcall.InAppIvrCallArgs;

public final class SaveInAppIvrCallAction extends UseCase2 {
    public final SessionRefs storage;

    public static final class SaveInAppIvrCallRequest implements RequestValues {
        public final InAppIvrCallArgs args;

        public SaveInAppIvrCallRequest(@NonNull InAppIvrCallArgs inAppIvrCallArgs) {
            this.args = inAppIvrCallArgs;
        }
    }

    public SaveInAppIvrCallAction(@NonNull SessionRefs sessionRefs) {
        this.storage = sessionRefs;
    }

    @Override
    public final void execute(RequestValues requestValue) {
        // Any other request type throws ClassCastException before anything starts.
        SaveInAppIvrCallRequest saveInAppIvrCallRequest = (SaveInAppIvrCallRequest) requestValue;
        this.storage.first.startIvrCall(saveInAppIvrCallRequest.args);
        // Success is reported right after startIvrCall returns; if that call throws, neither the
        // callback nor the log runs.
        callback.onSuccess(new EmptyResult());
        Object[] objArr = {Integer.valueOf(saveInAppIvrCallRequest.args.getCallId()), Boolean.valueOf(saveInAppIvrCallRequest.args.isStartedFromLink())};
        Logger2.debug("SaveInAppIvrCallArgs callId: %d, startFromLink: %s", objArr);
    }

    /**
     * Carries no data; it only signals completion.
     */
    public static final class EmptyResult implements ResponseValues {
    }
}
