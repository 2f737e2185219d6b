/*
 * Reads the single required string argument "email" out of a navigation Bundle and exposes it
 * through getEmail, with value-based equals, hashCode and toString. The constructor is private, so
 * fromBundle is the only way to build an instance, and every instance has the "email" key recorded
 * even when its value is null.
 */
package io.mitavik.settings.account.ui.email;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressWarnings("unused")
public class UpdateEmailFragmentArgs implements androidx.navigation.NavArgs {
    private final java.util.HashMap arguments = new java.util.HashMap();

    private UpdateEmailFragmentArgs() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static UpdateEmailFragmentArgs fromBundle(@NonNull android.os.Bundle bundle) {
        UpdateEmailFragmentArgs __result = new UpdateEmailFragmentArgs();
        // Sets the loader the Bundle uses when it unmarshals its contents, before the first key
        // lookup.
        bundle.setClassLoader(UpdateEmailFragmentArgs.class.getClassLoader());
        // Only the key's presence is checked: a bundle that maps "email" to null passes, stores
        // null, and getEmail later returns null. A missing key throws IllegalArgumentException, so
        // no instance is returned.
        if (bundle.containsKey("email")) {
            String email;
            email = bundle.getString("email");

            __result.arguments.put("email", email);
        } else {
            throw new java.lang.IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getEmail() {
        return (String) arguments.get("email");
    }


    @SuppressWarnings({"unchecked",  "rawtypes"})
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        UpdateEmailFragmentArgs that = (UpdateEmailFragmentArgs) object;
        if (arguments.containsKey("email") != that.arguments.containsKey("email")) {
            return false;
        }
        if (getEmail() != null ? !getEmail().equals(that.getEmail()) : that.getEmail() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int __result = 1;
        // Only the email value feeds the hash: a null email gives 31 * 1 + 0 = 31. This matches
        // equals, which treats two null emails as equal.
        __result = 31 * __result + (getEmail() != null ? getEmail().hashCode() : 0);
        return __result;
    }

    @Override
    public String toString() {
        return "UpdateEmailFragmentArgs{"
            + "email=" + getEmail()
            + "}";
    }
}
