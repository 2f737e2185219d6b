/*
 * Reads the required phone_number navigation argument from a Bundle and keeps it in a raw HashMap
 * that the getter, equality, hashing and toString consult. It differs from the same-named class in
 * the mitavik package only in the label that toString prints. Because the constructor is private,
 * instances come only from fromBundle.
 */
package io.mitavik.settings.account.ui.phonenumber.oauth;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class UpdatePhoneNumberArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private UpdatePhoneNumberArgs() {
    }

    @NonNull
    public static UpdatePhoneNumberArgs fromBundle(@NonNull Bundle bundle) {
        UpdatePhoneNumberArgs __result = new UpdatePhoneNumberArgs();
        // The class loader must be set before reading, so that the Bundle resolves its contents
        // with this class's loader.
        bundle.setClassLoader(UpdatePhoneNumberArgs.class.getClassLoader());
        // Presence is what is checked, not the value: a key mapped to null is accepted and later
        // read back as null.
        if (bundle.containsKey("phone_number")) {
            String phoneNumber;
            phoneNumber = bundle.getString("phone_number");
            __result.arguments.put("phone_number", phoneNumber);
        } else {
            throw new IllegalArgumentException("Required argument \"phone_number\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @Nullable
    public String getPhoneNumber() {
        return (String) arguments.get("phone_number");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        UpdatePhoneNumberArgs that = (UpdatePhoneNumberArgs) object;
        if (arguments.containsKey("phone_number") != that.arguments.containsKey("phone_number")) {
            return false;
        }
        // Null-safe comparison: both null is a match, and one null against a value is not.
        if (getPhoneNumber() != null ? !getPhoneNumber().equals(that.getPhoneNumber()) : that.getPhoneNumber() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Same scheme as Objects.hash with one element, for example null hashes to 31.
        result = 31 * result + (getPhoneNumber() != null ? getPhoneNumber().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LegacyOAuthUpdatePhoneNumberFragmentArgs{"
                + "phoneNumber=" + getPhoneNumber()
                + "}";
    }
}
