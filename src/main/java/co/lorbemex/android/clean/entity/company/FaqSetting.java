package co.lorbemex.android.clean.entity.company;

import android.text.TextUtils;

import androidx.annotation.Keep;

import co.lorbemex.android.commons.libs.uson.SerializedName;

public class FaqSetting {

    @Keep
    public FaqSetting() {
    }

    @SerializedName("enabled")
    private boolean isEnabled;

    @SerializedName("url")
    private String url;

    /**
     * Is FAQ available
     *
     * @return true if FAQ is available
     */
    public final boolean isAvailable() {
        // Enabled alone is not enough; an empty or missing URL makes FAQ unavailable.
        return isEnabled && !TextUtils.isEmpty(url);
    }

    /**
     * Get FAQ URL
     *
     * @return FAQ URL
     */
    public final String getUrl() {
        if (url != null) {
            url = url.trim();
            url = url.startsWith("http") ? url : "http://" + url;
        }
        return url;
    }
}
