/*
 * Request body for an auth token. It carries identifier, name, email and phone under the keys
 * given by SerializedName, and any of them may be null.
 */
package co.lorbemex.android.clean.entity.auth;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import co.lorbemex.android.commons.libs.uson.SerializedName;

public class AuthTokenRequestPayload {

    /**
     * No-argument constructor for deserialization; it leaves every field null until the
     * deserializer fills them.
     */
    @Keep
    public AuthTokenRequestPayload() {
    }

    /**
     * Creates a payload without a phone number
     *
     * @param identifier Unique user identifier
     * @param name       Name
     * @param email      Email
     */
    public AuthTokenRequestPayload(@Nullable String identifier,
                                   @Nullable String name,
                                   @Nullable String email) {
        this.identifier = identifier;
        this.name = name;
        this.email = email;
    }

    @SerializedName("identifier")
    @Nullable
    private String identifier;

    @SerializedName("name")
    @Nullable
    private String name;

    @SerializedName("email")
    @Nullable
    private String email;

    /**
     * Read from the "phone" key; the three-argument constructor leaves it null, so only a
     * deserialized payload has a value here.
     */
    @SerializedName("phone")
    @Nullable
    private String phoneNumber;

    @Nullable
    public final String getEmail() {
        return email;
    }

    @Nullable
    public final String getIdentifier() {
        return identifier;
    }

    @Nullable
    public final String getName() {
        return name;
    }

    @Nullable
    public final String getPhoneNumber() {
        return phoneNumber;
    }
}
