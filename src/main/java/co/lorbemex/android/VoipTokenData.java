/*
 * Parsed VoIP token record; only the token has a getter, and voip_provider is read in but not
 * exposed by this class.
 */
package co.lorbemex.android;

import co.lorbemex.android.commons.libs.uson.SerializedName;

public final class VoipTokenData {
    @SerializedName("token")
    private String token;
    @SerializedName("voip_provider")
    private String voipProvider;

    public final String getToken() {
        return this.token;
    }
}
