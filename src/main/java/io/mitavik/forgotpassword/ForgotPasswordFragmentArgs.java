/*
 * Carries one error string for a navigation destination. fromBundle requires the error key to be
 * present but lets its value be null, which is why getError is nullable. The getter, equals,
 * hashCode and toString read that single value from the private map.
 */
package io.mitavik.forgotpassword;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ForgotPasswordFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private ForgotPasswordFragmentArgs() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static ForgotPasswordFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ForgotPasswordFragmentArgs __result = new ForgotPasswordFragmentArgs();
        bundle.setClassLoader(ForgotPasswordFragmentArgs.class.getClassLoader());

        if (bundle.containsKey("error")) {
            String error;
            // No null check is made here, unlike required non-null arguments, so a present key
            // holding null is accepted.
            error = bundle.getString("error");
            __result.arguments.put("error", error);
        } else {
            // An absent key fails, even though the value itself may be null.
            throw new IllegalArgumentException("Required argument \"error\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unused")
    @Nullable
    public String getError() {
        return (String) arguments.get("error");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ForgotPasswordFragmentArgs that = (ForgotPasswordFragmentArgs) object;
        if (arguments.containsKey("error") != that.arguments.containsKey("error")) {
            return false;
        }
        if (getError() != null ? !getError().equals(that.getError()) : that.getError() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // A null error contributes 0, giving a hash of 31.
        result = 31 * result + (getError() != null ? getError().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ForgotPasswordFragmentArgs{"
                + "error=" + getError()
                + "}";
    }
}
