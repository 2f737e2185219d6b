/*
 * Builds a typed argument holder for a navigation destination from a Bundle. fromBundle reads
 * three keys into a private map: it rejects a missing or null email and a missing
 * missingVehicleOrPayment, and it defaults existingAccount to false. The getters cast map entries
 * back to their types, and equals, hashCode and toString all read through those getters. The
 * constructor is private, so every instance comes from fromBundle and holds all three keys once
 * that method returns.
 */
package io.mitavik.emailverification.screen;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class EmailVerificationFragmentArgs implements NavArgs {
    /**
     * Keyed by argument name; the raw map stores values as Object, so each getter casts and
     * unboxes its entry.
     */
    private final HashMap arguments = new HashMap();

    private EmailVerificationFragmentArgs() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static EmailVerificationFragmentArgs fromBundle(@NonNull Bundle bundle) {
        EmailVerificationFragmentArgs __result = new EmailVerificationFragmentArgs();
        // Points the bundle at this class's loader before any value is read, so parcelled contents
        // are unmarshalled with the app's classes.
        bundle.setClassLoader(EmailVerificationFragmentArgs.class.getClassLoader());

        if (bundle.containsKey("email")) {
            String email;
            email = bundle.getString("email");
            // A key that is present but mapped to null is rejected the same way as a missing key,
            // so getEmail never returns null.
            if (email == null) {
                throw new IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("email", email);
        } else {
            throw new IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("missingVehicleOrPayment")) {
            int missingVehicleOrPayment;
            // Bundle.getInt returns 0 when the stored value is not an int, so a wrongly typed
            // value passes here as 0 instead of failing.
            missingVehicleOrPayment = bundle.getInt("missingVehicleOrPayment");
            __result.arguments.put("missingVehicleOrPayment", missingVehicleOrPayment);
        } else {
            throw new IllegalArgumentException("Required argument \"missingVehicleOrPayment\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("existingAccount")) {
            boolean existingAccount;
            existingAccount = bundle.getBoolean("existingAccount");
            __result.arguments.put("existingAccount", existingAccount);
        } else {
            // Storing the default keeps the entry present, so the unboxing cast in
            // getExistingAccount cannot meet a null.
            __result.arguments.put("existingAccount", false);
        }
        return __result;
    }

    @NonNull
    public String getEmail() {
        return (String) arguments.get("email");
    }

    public boolean getExistingAccount() {
        return (boolean) arguments.get("existingAccount");
    }

    @SuppressWarnings("unused")
    public int getMissingVehicleOrPayment() {
        return (int) arguments.get("missingVehicleOrPayment");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        EmailVerificationFragmentArgs that = (EmailVerificationFragmentArgs) object;
        // Key presence is compared before values; objects built by fromBundle always hold every
        // key, so the value checks decide the result.
        if (arguments.containsKey("email") != that.arguments.containsKey("email")) {
            return false;
        }
        if (getEmail() != null ? !getEmail().equals(that.getEmail()) : that.getEmail() != null) {
            return false;
        }
        if (arguments.containsKey("missingVehicleOrPayment") != that.arguments.containsKey("missingVehicleOrPayment")) {
            return false;
        }
        if (getMissingVehicleOrPayment() != that.getMissingVehicleOrPayment()) {
            return false;
        }
        if (arguments.containsKey("existingAccount") != that.arguments.containsKey("existingAccount")) {
            return false;
        }
        if (getExistingAccount() != that.getExistingAccount()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Fields fold in declaration order with multiplier 31; with email hash h,
        // missingVehicleOrPayment 2 and existingAccount true the result is ((31 + h) * 31 + 2) *
        // 31 + 1.
        result = 31 * result + (getEmail() != null ? getEmail().hashCode() : 0);
        result = 31 * result + getMissingVehicleOrPayment();
        result = 31 * result + (getExistingAccount() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "EmailVerificationFragmentArgs{"
                + "email=" + getEmail()
                + ", missingVehicleOrPayment=" + getMissingVehicleOrPayment()
                + ", existingAccount=" + getExistingAccount()
                + "}";
    }
}
