/*
 * Static factories build navigation directions that pair an action id with a Bundle of string
 * arguments: three argument-carrying actions, one per factory, and one action with no arguments.
 * Each direction class stores its arguments in a private HashMap, filled once by a private
 * constructor, and getArguments copies that map into a fresh Bundle on every call. The keys
 * "email", "userEmail" and "googleEmail" are the same keys UpdateEmailFragmentArgs.fromBundle and
 * LoginMethodsFragmentArgs.fromBundle require, so renaming a key here makes those readers throw
 * IllegalArgumentException.
 */
package io.mitavik.settings.account.ui.overview;


import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

@SuppressWarnings("unused")
public class AccountOverviewDirections {

    /**
     * Accepts null. The constructor still records the key, so getArguments puts "phone_number"
     * with a null value rather than leaving it out.
     */
    @NonNull
    public static LegacyPhoneNumberAction actionToLegacyPhoneNumber(@Nullable String phoneNumber) {
        return new LegacyPhoneNumberAction(phoneNumber);
    }


    /**
     * Argument order is userEmail, then googleEmail. Both are plain Strings, so swapping them at a
     * call site compiles and silently exchanges the two values.
     */
    @NonNull
    public static LoginMethodsAction actionToLoginMethods(@Nullable String userEmail,
            @Nullable String googleEmail) {
        return new LoginMethodsAction(userEmail, googleEmail);
    }


    /**
     * Returns a library ActionOnlyNavDirections that carries only the action id, so the
     * destination receives no arguments from this action.
     */
    @NonNull
    public static NavDirections actionWithoutArguments() {
        return new ActionOnlyNavDirections(AccountSettingsNavIds.actionWithoutArgumentsId);
    }

    /**
     * Pairs with UpdateEmailFragmentArgs: the resulting Bundle always contains "email", so
     * fromBundle on it never throws, even when the email is null.
     */
    @NonNull
    public static UpdateEmailAction actionToUpdateEmail(@Nullable String email) {
        return new UpdateEmailAction(email);
    }


    /**
     * After construction the map is never written again, so getPhoneNumber, getArguments, equals
     * and hashCode always see the same single entry.
     */
    public static class LegacyPhoneNumberAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        private LegacyPhoneNumberAction(@Nullable String phoneNumber) {
            arguments.put("phone_number", phoneNumber);

        }
        /**
         * Returns null when null was passed to the factory; the key itself is never absent.
         */
        @SuppressWarnings("unchecked")
        @Nullable
        public String getPhoneNumber() {
            return (String) arguments.get("phone_number");
        }


        @Override
        public int getActionId() {
            return AccountSettingsNavIds.legacyPhoneNumberActionId;
        }

        @SuppressWarnings("unchecked")
        @Override
        @NonNull
        public android.os.Bundle getArguments() {
            android.os.Bundle __result = new android.os.Bundle();
            // Always true for factory-built instances, because the constructor puts the key even
            // for null; putString then stores the null.
            if (arguments.containsKey("phone_number")) {
                String phoneNumber = (String) arguments.get("phone_number");
                __result.putString("phone_number", phoneNumber);
            }
            return __result;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            LegacyPhoneNumberAction that = (LegacyPhoneNumberAction) object;
            if (arguments.containsKey("phone_number") != that.arguments.containsKey("phone_number")) {
                return false;
            }
            if (getPhoneNumber() != null ? !getPhoneNumber().equals(that.getPhoneNumber()) : that.getPhoneNumber() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int __result = 1;
            __result = 31 * __result + (getPhoneNumber() != null ? getPhoneNumber().hashCode() : 0);
            // Adds the action id last. With a null phone number the hash is 31 * (31 * 1 + 0) +
            // id, that is 961 + id, wrapping on int overflow.
            __result = 31 * __result + getActionId();
            return __result;
        }

        @Override
        public String toString() {
            return "ActionNewAccountSettingsFragmentToLegacyUpdateOAuthPhoneNumberFragment(actionId=" + getActionId() + "){"
                + "phoneNumber=" + getPhoneNumber()
                + "}";
        }
    }

    /**
     * Its Bundle is the input LoginMethodsFragmentArgs.fromBundle expects. Both keys are always
     * present, so neither of its missing-key exceptions can fire for this Bundle.
     */
    public static class LoginMethodsAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        private LoginMethodsAction(@Nullable String userEmail,
                @Nullable String googleEmail) {
            arguments.put("userEmail", userEmail);
            arguments.put("googleEmail", googleEmail);

        }
        @SuppressWarnings("unchecked")
        @Nullable
        public String getUserEmail() {
            return (String) arguments.get("userEmail");
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public String getGoogleEmail() {
            return (String) arguments.get("googleEmail");
        }


        @Override
        public int getActionId() {
            return AccountSettingsNavIds.loginMethodsActionId;
        }

        @SuppressWarnings("unchecked")
        @Override
        @NonNull
        public android.os.Bundle getArguments() {
            // A new Bundle is built on each call, so a caller may modify the returned Bundle
            // without affecting this action or later getArguments results.
            android.os.Bundle __result = new android.os.Bundle();
            if (arguments.containsKey("userEmail")) {
                String userEmail = (String) arguments.get("userEmail");
                __result.putString("userEmail", userEmail);
            }
            if (arguments.containsKey("googleEmail")) {
                String googleEmail = (String) arguments.get("googleEmail");
                __result.putString("googleEmail", googleEmail);
            }
            return __result;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            LoginMethodsAction that = (LoginMethodsAction) object;
            // Key presence is compared before each value. The constructor always stores both keys,
            // so these checks agree for any two factory-built actions, and the value comparisons
            // plus the action id decide the result.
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
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int __result = 1;
            __result = 31 * __result + (getUserEmail() != null ? getUserEmail().hashCode() : 0);
            __result = 31 * __result + (getGoogleEmail() != null ? getGoogleEmail().hashCode() : 0);
            // With both emails null the hash is 31 * (31 * (31 * 1 + 0) + 0) + id = 29791 + id.
            // Equal actions hash equally because equals compares the same three values.
            __result = 31 * __result + getActionId();
            return __result;
        }

        @Override
        public String toString() {
            return "ActionNewAccountSettingsFragmentToLoginMethodsFragment(actionId=" + getActionId() + "){"
                + "userEmail=" + getUserEmail()
                + ", googleEmail=" + getGoogleEmail()
                + "}";
        }
    }

    /**
     * Carries one "email" entry. Equality and hashing mirror LegacyPhoneNumberAction, using the
     * email value and the action id.
     */
    public static class UpdateEmailAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        private UpdateEmailAction(@Nullable String email) {
            arguments.put("email", email);

        }
        @SuppressWarnings("unchecked")
        @Nullable
        public String getEmail() {
            return (String) arguments.get("email");
        }


        /**
         * Every UpdateEmailAction returns this same id, so hashCode varies only with the email.
         */
        @Override
        public int getActionId() {
            return AccountSettingsNavIds.updateEmailActionId;
        }

        @SuppressWarnings("unchecked")
        @Override
        @NonNull
        public android.os.Bundle getArguments() {
            android.os.Bundle __result = new android.os.Bundle();
            if (arguments.containsKey("email")) {
                String email = (String) arguments.get("email");
                __result.putString("email", email);
            }
            return __result;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            UpdateEmailAction that = (UpdateEmailAction) object;
            if (arguments.containsKey("email") != that.arguments.containsKey("email")) {
                return false;
            }
            if (getEmail() != null ? !getEmail().equals(that.getEmail()) : that.getEmail() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int __result = 1;
            __result = 31 * __result + (getEmail() != null ? getEmail().hashCode() : 0);
            __result = 31 * __result + getActionId();
            return __result;
        }

        @Override
        public String toString() {
            return "ActionNewAccountSettingsFragmentToUpdateEmailFragment(actionId=" + getActionId() + "){"
                + "email=" + getEmail()
                + "}";
        }
    }

}
