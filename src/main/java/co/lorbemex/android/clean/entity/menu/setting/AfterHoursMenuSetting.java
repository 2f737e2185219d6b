/*
 * Holds the after-hours message settings read from keyed data, where each field's key comes from
 * its SerializedName annotation. The class has no setters, so its values can only be filled
 * through deserialization into objects made by the no-argument constructors. Callers reach the
 * nested Message through getMessage and must handle a null result.
 */
package co.lorbemex.android.clean.entity.menu.setting;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import co.lorbemex.android.commons.libs.uson.SerializedName;

/**
 * After hours message customizing
 */
public class AfterHoursMenuSetting {

    /**
     * May be null, and getMessage returns it unchanged, so callers check it before reading header,
     * text or flags.
     */
    @SerializedName("message")
    @Nullable
    private Message message;

    @Keep
    public AfterHoursMenuSetting() {

    }

    @Nullable
    public final Message getMessage() {
        return this.message;
    }

    /**
     * Represents the message content
     */
    public static class Message {

        @SerializedName("header")
        @Nullable
        private String header;

        @SerializedName("text")
        @Nullable
        private String text;

        /**
         * Stays false, the Java default for boolean, unless deserialization sets it.
         */
        @SerializedName("enabled")
        private boolean isEnabled;

        @SerializedName("customized")
        private boolean isCustomized;

        @Keep
        public Message() {

        }

        @Nullable
        public final String getHeader() {
            return this.header;
        }

        @Nullable
        public final String getText() {
            return this.text;
        }

        public final boolean isCustomized() {
            return this.isCustomized;
        }

        public final boolean isEnabled() {
            return this.isEnabled;
        }
    }
}
