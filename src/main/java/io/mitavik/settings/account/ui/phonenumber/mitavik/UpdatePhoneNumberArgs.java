/*
 * Holds the single navigation argument phone_number for a phone-number update screen. fromBundle
 * is the only way to build an instance, since the constructor is private, and it copies the value
 * into a raw HashMap keyed by the argument name. getPhoneNumber, equals, hashCode and toString all
 * read the value back from that map.
 */
package io.mitavik.settings.account.ui.phonenumber.mitavik;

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
        // The class loader is set before any read so the Bundle unpacks its contents with this
        // class's loader.
        bundle.setClassLoader(UpdatePhoneNumberArgs.class.getClassLoader());
        // A key that is present but mapped to null passes this check and stores null, so
        // getPhoneNumber can return null; only an absent key throws.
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
        // Two null numbers count as equal; otherwise String.equals decides.
        if (getPhoneNumber() != null ? !getPhoneNumber().equals(that.getPhoneNumber()) : that.getPhoneNumber() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Starting from 1 gives 31 for a null number and 31 plus the string's hash for any other
        // value.
        result = 31 * result + (getPhoneNumber() != null ? getPhoneNumber().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MitaVikUpdatePhoneNumberFragmentArgs{"
                + "phoneNumber=" + getPhoneNumber()
                + "}";
    }
}
