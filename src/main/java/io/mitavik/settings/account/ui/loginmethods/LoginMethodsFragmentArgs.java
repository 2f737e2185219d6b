/*
 * Reads two required string arguments, "userEmail" and "googleEmail", from a navigation Bundle
 * into a private map and exposes them through getters, with value-based equals, hashCode and
 * toString. fromBundle is the only way to build an instance, and it either records both keys or
 * throws. A returned object therefore always holds both keys, though either value may be null.
 */
package io.mitavik.settings.account.ui.loginmethods;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressWarnings("unused")
public class LoginMethodsFragmentArgs implements androidx.navigation.NavArgs {
    private final java.util.HashMap arguments = new java.util.HashMap();

    private LoginMethodsFragmentArgs() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static LoginMethodsFragmentArgs fromBundle(@NonNull android.os.Bundle bundle) {
        LoginMethodsFragmentArgs __result = new LoginMethodsFragmentArgs();
        bundle.setClassLoader(LoginMethodsFragmentArgs.class.getClassLoader());
        // Keys are checked in order. A bundle missing both keys reports only "userEmail", because
        // that exception is thrown before "googleEmail" is examined.
        if (bundle.containsKey("userEmail")) {
            String userEmail;
            userEmail = bundle.getString("userEmail");

            __result.arguments.put("userEmail", userEmail);
        } else {
            throw new java.lang.IllegalArgumentException("Required argument \"userEmail\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("googleEmail")) {
            String googleEmail;
            googleEmail = bundle.getString("googleEmail");

            __result.arguments.put("googleEmail", googleEmail);
        } else {
            throw new java.lang.IllegalArgumentException("Required argument \"googleEmail\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getGoogleEmail() {
        return (String) arguments.get("googleEmail");
    }


    @SuppressWarnings("unchecked")
    @Nullable
    public String getUserEmail() {
        return (String) arguments.get("userEmail");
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
        LoginMethodsFragmentArgs that = (LoginMethodsFragmentArgs) object;
        // Key presence is compared before each value. Because fromBundle always stores both keys,
        // in practice only the value comparisons can differ, and a null value equals another null.
        if (arguments.containsKey("userEmail") != that.arguments.containsKey("userEmail")) {
            return false;
        }
        if (getUserEmail() != null ? !getUserEmail().equals(that.getUserEmail()) : that.getUserEmail() != null) {
            return false;
        }
        if (arguments.containsKey("googleEmail") != that.arguments.containsKey("googleEmail")) {
            return false;
        }
        if (getGoogleEmail() != null ? !getGoogleEmail().equals(that.getGoogleEmail()) : that.getGoogleEmail() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int __result = 1;
        // Combines the values in declaration order with multiplier 31. With both emails null the
        // result is 31 * (31 * 1 + 0) + 0 = 961; with userEmail null and a googleEmail hash of h
        // it is 961 + h, wrapping on int overflow.
        __result = 31 * __result + (getUserEmail() != null ? getUserEmail().hashCode() : 0);
        __result = 31 * __result + (getGoogleEmail() != null ? getGoogleEmail().hashCode() : 0);
        return __result;
    }

    @Override
    public String toString() {
        return "LoginMethodsFragmentArgs{"
            + "userEmail=" + getUserEmail()
            + ", googleEmail=" + getGoogleEmail()
            + "}";
    }
}
