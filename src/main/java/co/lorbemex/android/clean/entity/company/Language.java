/*
 * Pairs a language string, serialized as "lang", with an enabled flag. It is built either by
 * deserialization through the empty constructor or directly from both values.
 */
package co.lorbemex.android.clean.entity.company;

import androidx.annotation.Keep;

import co.lorbemex.android.commons.libs.uson.SerializedName;

public class Language {

    @Keep
    public Language() {
    }

    public Language(String language, boolean enabled) {
        this.language = language;
        this.enabled = enabled;
    }

    @SerializedName("lang")
    private String language;

    @SerializedName("enabled")
    private boolean enabled;

    public final String getLanguage() {
        return language;
    }

    public final boolean isEnabled() {
        return enabled;
    }

}
