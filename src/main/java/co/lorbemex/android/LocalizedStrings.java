/*
 * Holds localized strings for after-hours, call status and pre-session smart action screens. Each
 * one is mapped from a dotted key to a LocalizedString carrying text, a type and an audio URL. The
 * getters only return the fields, so an entry absent from the source stays null.
 */
package co.lorbemex.android;

import androidx.annotation.Nullable;

import co.lorbemex.android.commons.libs.uson.SerializedName;

/**
 * Model for LocalizedStrings
 */
public final class LocalizedStrings {

    @SerializedName(value = "after_hours.header")
    @Nullable
    private LocalizedString afterHoursHeader;

    @SerializedName(value = "after_hours.message")
    @Nullable
    private LocalizedString afterHoursMessage;

    /**
     * The recording entry is read from the key call.record_a_call, not from a key named after the
     * field.
     */
    @SerializedName(value = "call.record_a_call")
    private LocalizedString recording;

    @SerializedName(value = "call.connecting")
    private LocalizedString connecting;

    @SerializedName(value = "call.waiting")
    private LocalizedString waiting;

    @SerializedName(value = "call.holding")
    private LocalizedString holding;

    @SerializedName(value = "pre_session_smart_action.header.title")
    @Nullable
    private LocalizedString psaTitle;

    @SerializedName(value = "pre_session_smart_action.header.description")
    @Nullable
    private LocalizedString psaDescription;

    public final LocalizedString getConnecting() {
        return this.connecting;
    }

    public final LocalizedString getHolding() {
        return this.holding;
    }

    public final LocalizedString getRecording() {
        return this.recording;
    }

    @Nullable
    public final LocalizedString getPsaDescription() {
        return this.psaDescription;
    }

    @Nullable
    public final LocalizedString getPsaTitle() {
        return this.psaTitle;
    }

    @Nullable
    public final LocalizedString getAfterHoursHeader() {
        return this.afterHoursHeader;
    }

    @Nullable
    public final LocalizedString getAfterHoursMessage() {
        return this.afterHoursMessage;
    }

    public final LocalizedString getWaiting() {
        return this.waiting;
    }

    /**
     * One localized entry; only its text is marked nullable, and its type has no getter here.
     */
    public final static class LocalizedString {

        @SerializedName(value = "audio_url")
        private String audioUrl;

        @SerializedName(value = "text")
        @Nullable
        private String text;

        @SerializedName(value = "type")
        private String type;

        /**
         * Returns the audio URL exactly as stored, without any check.
         */
        public final String getAudioUrl() {
            return this.audioUrl;
        }

        @Nullable
        public final String getText() {
            return this.text;
        }
    }
}
