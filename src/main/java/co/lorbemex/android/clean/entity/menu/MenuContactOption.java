/*
 * Describes where a menu item redirects: a type string under "option" and its value under "data",
 * tested through the is* checks.
 */
package co.lorbemex.android.clean.entity.menu;

import android.text.TextUtils;

import androidx.annotation.Keep;

import co.lorbemex.android.commons.libs.uson.SerializedName;

public class MenuContactOption {

    @Keep
    public MenuContactOption() {
    }

    @SerializedName("option")
    private String option;

    @SerializedName("data")
    private String data;

    public final String getData() {
        return data;
    }

    public final boolean hasOption() {
        return !TextUtils.isEmpty(option);
    }

    /**
     * Exact, case-sensitive match. An unknown or differently cased option makes all four type
     * checks false while hasOption can still be true.
     */
    public final boolean isUrl() {
        return "url".equals(option);
    }

    public final boolean isPhone() {
        return "phone".equals(option);
    }

    public final boolean isMessage() {
        return "message".equals(option);
    }

    public final boolean isVoicemail() {
        return "voicemail".equals(option);
    }
}
