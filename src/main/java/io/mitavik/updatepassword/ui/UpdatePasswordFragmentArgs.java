/*
 * Carries the token navigation argument for a password update screen. fromBundle reads it from a
 * Bundle into a raw HashMap and refuses a Bundle without the key. getToken, equals, hashCode and
 * toString all go through that map, and the private constructor leaves fromBundle as the only
 * factory.
 */
package io.mitavik.updatepassword.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class UpdatePasswordFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private UpdatePasswordFragmentArgs() {
    }

    @NonNull
    public static UpdatePasswordFragmentArgs fromBundle(@NonNull Bundle bundle) {
        UpdatePasswordFragmentArgs __result = new UpdatePasswordFragmentArgs();
        // Sets this class's loader on the Bundle before reading, so its contents are resolved with
        // that loader.
        bundle.setClassLoader(UpdatePasswordFragmentArgs.class.getClassLoader());
        // Only a missing key is an error; a token key holding null is kept, and getToken then
        // returns null.
        if (bundle.containsKey("token")) {
            String token;
            token = bundle.getString("token");
            __result.arguments.put("token", token);
        } else {
            throw new IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @Nullable
    public String getToken() {
        return (String) arguments.get("token");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        UpdatePasswordFragmentArgs that = (UpdatePasswordFragmentArgs) object;
        if (arguments.containsKey("token") != that.arguments.containsKey("token")) {
            return false;
        }
        // A null token equals only another null token.
        if (getToken() != null ? !getToken().equals(that.getToken()) : that.getToken() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // The 31 multiplier on a start of 1 means a null token hashes to 31.
        result = 31 * result + (getToken() != null ? getToken().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The token is printed as is, for example UpdatePasswordFragmentArgs{token=null} when it
        // is null.
        return "UpdatePasswordFragmentArgs{"
                + "token=" + getToken()
                + "}";
    }
}
