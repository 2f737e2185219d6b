/*
 * A create-call request is built by filling the CallDetails that each request starts with, reached
 * through getCall or getBuilder, and its CustomData through getCustomData, then setting the
 * top-level verifiable, cobrowsable and subject values. The fields sit on three levels: the
 * call-wide flags and subject at the top; the call's menu, language, type, provider, ticket,
 * recording, voicemail and schedule fields under call; and the language, unsigned data and phone
 * number under custom_data.
 */
package co.lorbemex.android;

import co.lorbemex.android.commons.libs.uson.SerializedName;

import java.util.Map;

/**
 * Request body for creating a call (POST calls), serialized through the SerializedName keys; the
 * call counterpart of ChatCreateRequest.
 */
public final class CallRequestBody {

    /**
     * Created with the request, so getCall and getBuilder return a usable object until setCall
     * replaces it, possibly with null.
     */
    @SerializedName("call")
    private CallDetails call = new CallDetails();

    /**
     * Both flags stay false unless set.
     */
    @SerializedName("verifiable")
    private boolean verifiable;

    @SerializedName("cobrowsable")
    private boolean cobrowsable;

    /**
     * The accessors are static and take the request as their first argument.
     */
    public static final CallDetails getCall(CallRequestBody request) {
        return request.call;
    }

    /**
     * Replacing the details also replaces their custom data; values set earlier on the old
     * instance are not carried over.
     */
    public static final void setCall(CallRequestBody request, final CallDetails call) {
        request.call = call;
    }

    public static final void setVerifiable(CallRequestBody request, final boolean verifiable) {
        request.verifiable = verifiable;
    }

    public static final void setCobrowsable(CallRequestBody request, final boolean cobrowsable) {
        request.cobrowsable = cobrowsable;
    }

    @Override
    public final String toString() {
        // The subject is not part of this text.
        return "CallRequestBody{call=" + call + ", verifiable=" + verifiable + ", cobrowsable=" + cobrowsable + '}';
    }

    /** Call fields. */
    public static final class CallDetails {

        @SerializedName("menu_id")
        private int menuId;

        @SerializedName("lang")
        private String language;

        @SerializedName("call_type")
        private String callType;

        @SerializedName("voip_provider")
        private String voipProvider;

        @SerializedName("ticket_id")
        private String ticketId;

        @SerializedName("recording_permission")
        private String recordingPermission;

        @SerializedName("voicemail_reason")
        private String voicemailReason;

        /**
         * Created with the details, so callers fill it in place through getCustomData.
         */
        @SerializedName("custom_data")
        private CustomData customData = new CustomData();

        public final CustomData getCustomData() {
            return customData;
        }

        public final void setMenuId(final int menuId) {
            this.menuId = menuId;
        }

        public final void setLanguage(final String language) {
            this.language = language;
        }

        public final void setCallType(final String callType) {
            this.callType = callType;
        }

        public final void setVoipProvider(final String voipProvider) {
            this.voipProvider = voipProvider;
        }

        public final void setTicketId(final String ticketId) {
            this.ticketId = ticketId;
        }

        public final void setRecordingPermission(final String recordingPermission) {
            this.recordingPermission = recordingPermission;
        }

        public final void setVoicemailReason(final String voicemailReason) {
            this.voicemailReason = voicemailReason;
        }

        @Override
        public final String toString() {
            // Leaves out the recording permission, voicemail reason, custom data and scheduled
            // time.
            return "Call{menuId=" + menuId + ", language='" + language + "', callType='" + callType
                    + "', voipProvider='" + voipProvider + "', ticketId='" + ticketId + "'}";
        }

        /**
         * Stored as the string given; nothing here parses or checks it.
         */
        @SerializedName("scheduled_at")
        private String scheduledAt;

        public final void setScheduledAt(final String scheduledAt) {
            this.scheduledAt = scheduledAt;
        }
    }

    /** The host's unsigned custom data and its language. */
    public static final class CustomData {
        @SerializedName("lang")
        private String language;

        @SerializedName("unsigned")
        private Map<String, ? extends Map<String, ? extends Object>> data;

        public final void setLanguage(final String language) {
            this.language = language;
        }

        /**
         * The map is kept by reference, so later changes the caller makes to it show in this
         * request.
         */
        public final void setData(final Map<String, ? extends Map<String, ? extends Object>> data) {
            this.data = data;
        }

        @SerializedName("phone_number")
        private String phoneNumber;

        public final void setPhoneNumber(final String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
    }

    /**
     * Public and without a setter, so callers assign it directly.
     */
    @SerializedName("subject")
    public String subject;

    /**
     * The same object getCall returns, reachable from an instance.
     */
    public final CallDetails getBuilder() {
        return call;
    }
}
