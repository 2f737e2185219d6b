package co.lorbemex.android;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.commons.domain.MediaFile;

import java.util.HashMap;

/**
 * Use case to send the email.
 */
public final class SendEmailHandler extends UseCase2<SendEmailHandler.SendEmailRequest, SendEmailHandler.SendEmailResult> {

    public final EmptyListener sender;

    public SendEmailHandler(@NonNull ServiceWrapper sender) {
        this.sender = sender;
    }

    @Override
    public final void execute(SendEmailRequest requestValues) {
        SendEmailRequest request = requestValues;
        // Adapts the raw API result to this use case's callback.
        DataLoadCallback listener = new DataLoadCallback(this);
        ServiceWrapper wrapper = (ServiceWrapper) sender;
        ((RestApi) wrapper.api).sendEmail(
                request.fields,
                request.attachments,
                request.contentType,
                new ResponseListenerAdapter(listener)
        );
    }

    public static final class SendEmailRequest implements RequestValues {

        /**
         * Multipart form fields keyed by API name.
         */
        @NonNull
        public final HashMap<String, String> fields = new HashMap<>();

        @NonNull
        public final MediaFile[] attachments;

        @Nullable
        public final String contentType;

        public SendEmailRequest(
                @NonNull String email,
                @NonNull String text,
                @Nullable String name,
                @NonNull String menuId,
                @NonNull String lang,
                @NonNull MediaFile[] attachments) {
            fields.put("end_user_email", email);
            fields.put("email_body", text);
            fields.put("menu_id", menuId);
            fields.put("lang", lang);
            // The name is left out when null or empty, never sent blank.
            if (!TextUtils.isEmpty(name)) {
                fields.put("end_user_name", name);
            }
            this.attachments = attachments;
            // Always "email_attachments[]". It names the multipart part used for attachments.
            this.contentType = "email_attachments[]";
        }
    }

    public static final class SendEmailResult implements ResponseValues {
        /**
         * Server status for the attachments.
         */
        public final AttachmentStatus result;

        public SendEmailResult(AttachmentStatus result) {
            this.result = result;
        }
    }
}
