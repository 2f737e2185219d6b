/*
 * Holds an identity and a token, mapped by the serializer to the keys "identity" and "token". Both
 * can only be read through getters.
 */
package co.lorbemex.android;

import co.lorbemex.android.commons.libs.uson.SerializedName;

public final class Credentials {

    @SerializedName("identity")
    private String identity;

    @SerializedName("token")
    private String token;

    public final String getIdentity() {
        return identity;
    }

    public final String getToken() {
        return token;
    }

}
