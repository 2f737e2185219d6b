package co.lorbemex.android.clean.entity.enduser;

import androidx.annotation.IntRange;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.commons.libs.uson.SerializedName;

/**
 * Customer profile; fields serialize under the names in their annotations.
 */
public class EndUser {

    @Keep
    public EndUser() {
    }

    /**
     * Creates an end user; a null identifier or email is stored as empty
     *
     * @param id          end user id
     * @param identifier  customer identifier
     * @param name        customer name
     * @param email       customer email
     * @param phoneNumber customer phone number
     */
    public EndUser(int id,
                   @Nullable String identifier,
                   @NonNull String name,
                   @Nullable String email,
                   @Nullable String phoneNumber) {
        this.id = id;
        // Null identifier and email become "" so readers need not check for null on this path.
        this.identifier = (identifier == null) ? "" : identifier;
        this.name = name;
        this.email = (email == null) ? "" : email;
        // The phone number is stored as given and may stay null.
        this.phoneNumber = phoneNumber;
    }

    /**
     * Creates an end user with id 0
     *
     * @param identifier  customer identifier
     * @param name        customer name
     * @param email       customer email
     * @param phoneNumber customer phone number
     */
    public EndUser(@Nullable String identifier,
                   @NonNull String name,
                   @Nullable String email,
                   @Nullable String phoneNumber) {
        // Id 0 lies outside the IntRange on the field, marking a user not yet assigned an id.
        this(0, identifier, name, email, phoneNumber);
    }

    @SerializedName("id")
    @IntRange(from = 1)
    private int id;

    @SerializedName("identifier")
    @Nullable
    private String identifier;

    @SerializedName("name")
    @NonNull
    private String name;

    @SerializedName("email")
    @Nullable
    private String email;

    @SerializedName("phone")
    @Nullable
    private String phoneNumber;


    /**
     * Get name of end user
     *
     * @return the name or else the email when an identifier is set, otherwise "Customer"
     */
    @NonNull
    public final String getDisplayName() {
        // Without an identifier the user is always "Customer", even when a name is set.
        if (identifier == null || identifier.length() == 0) return "Customer";
        // Throws if name is null, which a deserialized object can hold despite the NonNull mark.
        if (name.length() > 0) return name;

        if (email != null && email.length() > 0) return email;

        return "Customer";
    }

    @Nullable
    public final String getEmail() {
        return email;
    }

    @Nullable
    public final String getIdentifier() {
        return identifier;
    }

    @NonNull
    public final String getName() {
        return name;
    }

    @Nullable
    public final String getPhoneNumber() {
        return phoneNumber;
    }
}
