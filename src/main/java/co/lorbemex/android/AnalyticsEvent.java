/*
 * Builds analytics events as a name plus a payload whose fields carry the uson SerializedName keys
 * used when they are serialized. Each static factory creates a fresh event, sets its fixed event
 * name, then fills the payload through EventPayload's static setters: language and menu id first,
 * then only the fields that event needs. Deflection types pass through normalizeDeflectionType, so
 * older type names are rewritten before they reach the payload. Several factories share the name
 * "deflected" and differ only in the deflection mode and target field they set.
 */
package co.lorbemex.android;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.commons.libs.uson.SerializedName;

@SuppressWarnings("WeakerAccess")
public final class AnalyticsEvent {

    /**
     * Serialized as "name"; assigned only by the factory methods below.
     */
    @SerializedName("name")
    @NonNull
    private String eventName;

    /**
     * Serialized as "payload"; each event gets its own EventPayload, so a factory fills it without
     * touching any other event.
     */
    @SerializedName("payload")
    @NonNull
    private EventPayload eventData = new EventPayload();

    /**
     * Deflection mode is always "message" here, whatever deflection type is passed.
     */
    public static AnalyticsEvent linkClicked(int menuId, @NonNull String lang,
                                             @NonNull String toUrl,
                                             @Nullable String deflectionType) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.eventName = "link_clicked";
        EventPayload.setLanguage(event.eventData, lang);
        EventPayload.setMenuId(event.eventData, menuId);
        EventPayload.setToUrl(event.eventData, toUrl);
        EventPayload.setDeflectionType(event.eventData,
                normalizeDeflectionType(deflectionType));
        EventPayload.setDeflectionMode(event.eventData, "message");
        return event;
    }

    /**
     * Unlike linkClicked, no deflection mode is set, so that payload field stays null.
     */
    public static AnalyticsEvent phoneDialed(int menuId, @NonNull String lang,
                                             @NonNull String toPhoneNumber,
                                             @Nullable String deflectionType) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.eventName = "phone_dialed";
        EventPayload.setLanguage(event.eventData, lang);
        EventPayload.setMenuId(event.eventData, menuId);
        EventPayload.setToPhoneNumber(event.eventData, toPhoneNumber);
        EventPayload.setDeflectionType(event.eventData,
                normalizeDeflectionType(deflectionType));
        return event;
    }

    /**
     * Generic deflection where the caller supplies both type and mode; no target field is set.
     */
    public static AnalyticsEvent deflected(int menuId, @NonNull String lang,
                                           @Nullable String deflectionType,
                                           @Nullable String deflectionMode) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.eventName = "deflected";
        EventPayload.setLanguage(event.eventData, lang);
        EventPayload.setMenuId(event.eventData, menuId);
        EventPayload.setDeflectionType(event.eventData,
                normalizeDeflectionType(deflectionType));
        EventPayload.setDeflectionMode(event.eventData, deflectionMode);
        return event;
    }

    /**
     * Mode is fixed to "email"; the parameter order differs from deflected, with language first
     * and menu id last.
     */
    public static AnalyticsEvent deflectedToEmail(@NonNull String lang,
                                                  @Nullable String deflectionType,
                                                  @NonNull String toEmail,
                                                  int menuId) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.eventName = "deflected";
        EventPayload.setLanguage(event.eventData, lang);
        EventPayload.setMenuId(event.eventData, menuId);
        EventPayload.setDeflectionType(event.eventData,
                normalizeDeflectionType(deflectionType));
        EventPayload.setDeflectionMode(event.eventData, "email");
        EventPayload.setToEmail(event.eventData, toEmail);
        return event;
    }

    /**
     * Mode and phone number both come from the caller and may both be null.
     */
    public static AnalyticsEvent deflectedToPhone(@NonNull String lang,
                                                  int menuId,
                                                  @Nullable String deflectionType,
                                                  @Nullable String deflectionMode,
                                                  @Nullable String toPhoneNumber) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.eventName = "deflected";
        EventPayload.setLanguage(event.eventData, lang);
        EventPayload.setMenuId(event.eventData, menuId);
        EventPayload.setDeflectionType(event.eventData,
                normalizeDeflectionType(deflectionType));
        EventPayload.setDeflectionMode(event.eventData, deflectionMode);
        EventPayload.setToPhoneNumber(event.eventData, toPhoneNumber);
        return event;
    }

    /**
     * Mode is fixed to "queue"; toMenuId is stored alongside menuId as a separate field.
     */
    public static AnalyticsEvent deflectedToQueue(@NonNull String lang,
                                                  int menuId,
                                                  int toMenuId,
                                                  @Nullable String deflectionType) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.eventName = "deflected";
        EventPayload.setLanguage(event.eventData, lang);
        EventPayload.setMenuId(event.eventData, menuId);
        EventPayload.setToMenuId(event.eventData, toMenuId);
        EventPayload.setDeflectionType(event.eventData,
                normalizeDeflectionType(deflectionType));
        EventPayload.setDeflectionMode(event.eventData, "queue");
        return event;
    }

    /**
     * The enhancement flag is autoboxed and serialized as "enhanced".
     */
    public static AnalyticsEvent emailSent(int menuId, @NonNull String lang,
                                           @NonNull String toEmail,
                                           @Nullable String deflectionType,
                                           boolean isEmailEnhancementEnabled) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.eventName = "email_sent";
        EventPayload.setLanguage(event.eventData, lang);
        EventPayload.setMenuId(event.eventData, menuId);
        EventPayload.setToEmail(event.eventData, toEmail);
        EventPayload.setEmailEnhancementEnabled(event.eventData, isEmailEnhancementEnabled);
        // A null or empty type leaves the payload field null; normalizeDeflectionType would return
        // null for it anyway, so this guard gives the same payload as calling it directly.
        if (!TextUtils.isEmpty(deflectionType)) {
            EventPayload.setDeflectionType(event.eventData,
                    normalizeDeflectionType(deflectionType));
        }
        return event;
    }

    /**
     * Same payload as emailSent, under the name "email_selected".
     */
    public static AnalyticsEvent emailSelected(int menuId, @NonNull String lang,
                                               @NonNull String toEmail,
                                               @Nullable String deflectionType,
                                               boolean isEmailEnhancementEnabled) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.eventName = "email_selected";
        EventPayload.setLanguage(event.eventData, lang);
        EventPayload.setMenuId(event.eventData, menuId);
        EventPayload.setToEmail(event.eventData, toEmail);
        EventPayload.setEmailEnhancementEnabled(event.eventData, isEmailEnhancementEnabled);
        if (!TextUtils.isEmpty(deflectionType)) {
            EventPayload.setDeflectionType(event.eventData,
                    normalizeDeflectionType(deflectionType));
        }
        return event;
    }

    /**
     * The type is fixed; normalizeDeflectionType returns "manual_redirection" unchanged because
     * only the three older names are remapped.
     */
    public static AnalyticsEvent deflectedManualRedirection(int menuId, @NonNull String lang,
                                                            @Nullable String deflectionMode,
                                                            @NonNull String toUrl) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.eventName = "deflected";
        EventPayload.setLanguage(event.eventData, lang);
        EventPayload.setMenuId(event.eventData, menuId);
        EventPayload.setDeflectionType(event.eventData,
                normalizeDeflectionType("manual_redirection"));
        EventPayload.setDeflectionMode(event.eventData, deflectionMode);
        EventPayload.setToUrl(event.eventData, toUrl);
        return event;
    }

    /**
     * Not a "deflected" event: it carries the URL and an optional type, but no deflection mode.
     */
    public static AnalyticsEvent externalLinkSelected(int menuId, @NonNull String lang,
                                                      @NonNull String toUrl,
                                                      @Nullable String deflectionType) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.eventName = "external_deflection_link_selected";
        EventPayload.setLanguage(event.eventData, lang);
        EventPayload.setMenuId(event.eventData, menuId);
        EventPayload.setToUrl(event.eventData, toUrl);
        if (!TextUtils.isEmpty(deflectionType)) {
            EventPayload.setDeflectionType(event.eventData,
                    normalizeDeflectionType(deflectionType));
        }
        return event;
    }

    /**
     * Carries the call id with the type; callScheduled below builds the same payload under the
     * name "call_scheduled".
     */
    public static AnalyticsEvent voicemailLeft(int menuId, int callId, @NonNull String lang,
                                               @Nullable String deflectionType) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.eventName = "voicemail_left";
        EventPayload.setLanguage(event.eventData, lang);
        EventPayload.setMenuId(event.eventData, menuId);
        EventPayload.setCallId(event.eventData, callId);
        EventPayload.setDeflectionType(event.eventData,
                normalizeDeflectionType(deflectionType));
        return event;
    }

    public static AnalyticsEvent callScheduled(int menuId, int callId, @NonNull String lang,
                                               @Nullable String deflectionType) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.eventName = "call_scheduled";
        EventPayload.setLanguage(event.eventData, lang);
        EventPayload.setMenuId(event.eventData, menuId);
        EventPayload.setCallId(event.eventData, callId);
        EventPayload.setDeflectionType(event.eventData,
                normalizeDeflectionType(deflectionType));
        return event;
    }

    /**
     * Normalizes old deflection type name to the new one.
     * @param deflectionType Old deflection type
     * @return New deflection type
     */
    public static String normalizeDeflectionType(@Nullable String deflectionType) {
        // TextUtils.isEmpty treats null and "" alike, so both give null and the payload field
        // stays unset.
        if (TextUtils.isEmpty(deflectionType)) {
            return null;
        }

        String newStr = deflectionType;

        // Matching is exact and case sensitive: "after_hour_deflection" becomes "after_hours",
        // while "After_Hour_Deflection" or an already new name such as "over_capacity" is returned
        // as given.
        if (deflectionType.equals("temporary_redirection")) {
            newStr = "manual_redirection";
        } else if (deflectionType.equals("after_hour_deflection")) {
            newStr = "after_hours";
        } else if (deflectionType.equals("over_capacity_deflection")) {
            newStr = "over_capacity";
        }

        return newStr;
    }

    @SuppressWarnings({"NotNullFieldNotInitialized", "WeakerAccess"})
    public static final class EventPayload {
        @SerializedName("lang")
        @NonNull
        private String language;

        @SerializedName("deflection_mode")
        @Nullable
        private String deflectionMode;

        @SerializedName("deflection_type")
        @Nullable
        private String deflectionType;

        // This and the other Integer and Boolean fields are boxed, so an unset value is null
        // rather than 0 or false; the int arguments from the factories are autoboxed.
        @SerializedName("menu_id")
        private Integer menuId;

        @SerializedName("to_phone_number")
        @Nullable
        private String toPhoneNumber;

        @SerializedName("to_email")
        @NonNull
        private String toEmail;

        @SerializedName("to_url")
        @NonNull
        private String toUrl;

        @SerializedName("call_id")
        private Integer callId;

        @SerializedName("to_menu_id")
        private Integer toMenuId;

        @SerializedName("enhanced")
        private Boolean isEmailEnhancementEnabled;


        // Setters are static, take the payload as recv and only assign, with no validation or
        // normalization, so callers must normalize deflection types themselves.
        public static void setEmailEnhancementEnabled(EventPayload recv,
                                                      Boolean isEmailEnhancementEnabled) {
            recv.isEmailEnhancementEnabled = isEmailEnhancementEnabled;
        }


        public static void setToMenuId(EventPayload recv, Integer toMenuId) {
            recv.toMenuId = toMenuId;
        }

        public static void setCallId(EventPayload recv, Integer callId) {
            recv.callId = callId;
        }

        public static void setToPhoneNumber(EventPayload recv, String toPhoneNumber) {
            recv.toPhoneNumber = toPhoneNumber;
        }

        public static void setToEmail(EventPayload recv, String toEmail) {
            recv.toEmail = toEmail;
        }

        public static void setToUrl(EventPayload recv, String toUrl) {
            recv.toUrl = toUrl;
        }

        public static void setMenuId(EventPayload recv, Integer menuId) {
            recv.menuId = menuId;
        }

        public static void setDeflectionType(EventPayload recv, String deflectionType) {
            recv.deflectionType = deflectionType;
        }

        public static void setDeflectionMode(EventPayload recv, String deflectionMode) {
            recv.deflectionMode = deflectionMode;
        }

        public static void setLanguage(EventPayload recv, String language) {
            recv.language = language;
        }
    }
}
