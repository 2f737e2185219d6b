/*
 * Deserialized token value that starts as an empty string; toString passes it with a label pattern
 * to FormatUtil.format.
 */
package co.lorbemex.android;

import co.lorbemex.android.commons.libs.uson.SerializedName;

/**
 * Holds the VoIP provider token.
 */
public final class VoipProviderToken {

    @SerializedName("token")
    private String token = "";

    public final String getToken() {
        return token;
    }

    @Override
    public final String toString() {
        return FormatUtil.format(new Object[]{token}, 1, "Voip Provider token: %s", "format(this, *args)");
    }
}
