/*
 * Bridges a generic response listener to the send-email handler. A success result is cast to
 * AttachmentStatus, wrapped in a SendEmailResult and handed to the handler's callback, and errors
 * are forwarded as they are.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

/**
 * Callback for email sending use case.
 */
public final class DataLoadCallback implements ResponseListener {
    public final SendEmailHandler listener;

    public DataLoadCallback(SendEmailHandler listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(@NonNull Object result) {
        AttachmentStatus status = (AttachmentStatus) result;
        listener.callback.onSuccess(new SendEmailHandler.SendEmailResult(status));
    }

    @Override
    public final void onError() {
        listener.callback.onError();
    }
}
