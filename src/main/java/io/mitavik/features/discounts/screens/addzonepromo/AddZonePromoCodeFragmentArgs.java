/*
 * Wraps the single required internalZoneCode string passed to a navigation destination. fromBundle
 * accepts a bundle only when that key is present and non-null, and otherwise throws
 * IllegalArgumentException. The getter, equals, hashCode and toString all read the value from the
 * private map through getInternalZoneCode.
 */
package io.mitavik.features.discounts.screens.addzonepromo;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AddZonePromoCodeFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private AddZonePromoCodeFragmentArgs() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static AddZonePromoCodeFragmentArgs fromBundle(@NonNull Bundle bundle) {
        AddZonePromoCodeFragmentArgs __result = new AddZonePromoCodeFragmentArgs();
        // Sets the bundle's class loader to this class's loader before reading, matching the other
        // argument holders.
        bundle.setClassLoader(AddZonePromoCodeFragmentArgs.class.getClassLoader());

        if (bundle.containsKey("internalZoneCode")) {
            String internalZoneCode;
            internalZoneCode = bundle.getString("internalZoneCode");
            // A present key holding null fails like an absent one, so getInternalZoneCode can keep
            // its non-null contract.
            if (internalZoneCode == null) {
                throw new IllegalArgumentException("Argument \"internalZoneCode\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("internalZoneCode", internalZoneCode);
        } else {
            throw new IllegalArgumentException("Required argument \"internalZoneCode\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @NonNull
    public String getInternalZoneCode() {
        return (String) arguments.get("internalZoneCode");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        AddZonePromoCodeFragmentArgs that = (AddZonePromoCodeFragmentArgs) object;
        if (arguments.containsKey("internalZoneCode") != that.arguments.containsKey("internalZoneCode")) {
            return false;
        }
        if (getInternalZoneCode() != null ? !getInternalZoneCode().equals(that.getInternalZoneCode()) : that.getInternalZoneCode() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Starts at 1 and adds the string's hash, so a code with hash h yields 31 + h.
        result = 31 * result + (getInternalZoneCode() != null ? getInternalZoneCode().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AddZonePromoCodeFragmentArgs{"
                + "internalZoneCode=" + getInternalZoneCode()
                + "}";
    }
}
