/*
 * Models the JSON body of a chat-creation request, where each field's wire key comes from its
 * SerializedName annotation, such as ticket_id or menu_id. The outer object carries the chat plus
 * the verifiable and cobrowsable flags. These are set through static setters that take the request
 * as their first argument. The nested chat holds the ticket, language, menu and greeting. It owns
 * a custom-data object created with it, which callers fill through getCustomData because no setter
 * replaces it.
 */
package co.lorbemex.android;

import co.lorbemex.android.commons.libs.uson.SerializedName;

import java.util.Map;

public final class ChatCreateRequest {

    @SerializedName("chat")
    private Chat2 chat;

    @SerializedName("verifiable")
    private boolean verifiable;

    @SerializedName("cobrowsable")
    private boolean cobrowsable;

    public static final void setVerifiable(ChatCreateRequest request, final boolean verifiable) {
        request.verifiable = verifiable;
    }

    public static final void setChat(ChatCreateRequest request, final Chat2 chat) {
        request.chat = chat;
    }

    public static final void setCobrowsable(ChatCreateRequest request, final boolean cobrowsable) {
        request.cobrowsable = cobrowsable;
    }

    @Override
    public final String toString() {
        // Prints chat and verifiable only; cobrowsable does not appear in the text.
        return "ChatCreateRequest{chat=" + chat + ", verifiable=" + verifiable + '}';
    }

    public static final class Chat2 {

        @SerializedName("ticket_id")
        public String ticketId;

        @SerializedName("lang")
        public String language;

        @SerializedName("menu_id")
        public int menuId;

        @SerializedName("greeting")
        public String greeting;

        /**
         * Created with every Chat2 built in code, so getCustomData returns an object ready to
         * fill.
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

        public final void setTicketId(final String ticketId) {
            this.ticketId = ticketId;
        }

        public final void setGreeting(final String greeting) {
            this.greeting = greeting;
        }

        @Override
        public final String toString() {
            // Lists menu id, language and ticket id; greeting and custom data are not printed.
            return "Chat{menuId=" + menuId + ", language='" + language + "', ticketId='" + ticketId + '\'' + '}';
        }
    }

    public static final class CustomData {
        @SerializedName("signed")
        private String signedCustomData;

        /**
         * Maps each key to its own map of values, serialized under unsigned next to the signed
         * string.
         */
        @SerializedName("unsigned")
        private Map<String, ? extends Map<String, ? extends Object>> unsignedCustomData;

        public final void setSignedCustomData(String signedCustomData) {
            this.signedCustomData = signedCustomData;
        }

        public final void setUnsignedCustomData(Map<String, ? extends Map<String, ? extends Object>> unsignedCustomData) {
            this.unsignedCustomData = unsignedCustomData;
        }

        @SerializedName("trigger_type")
        private String triggerType;

        /** What started the chat (null when the end user chose it). */
        public final void setTriggerType(String triggerType) {
            this.triggerType = triggerType;
        }
    }
}
