/*
 * Builds a navigation action toward a dialog, carrying one optional boolean argument named
 * canNavigateToSignInScreen. A caller gets a fresh action from the static factory and may chain
 * the setter. Navigation then reads getActionId and getArguments, and a flag that was never set is
 * sent as true.
 */
package io.mitavik.authflow.selection;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;


public class AccountAlreadyExistDialogDirections {

    /**
     * Each call returns a new action, so setting the flag on one never changes another.
     */
    @NonNull
    public static ActionToAccountAlreadyExistDialogFragment actionToAccountAlreadyExistDialogFragment() {

        return new ActionToAccountAlreadyExistDialogFragment();
    }

    public static class ActionToAccountAlreadyExistDialogFragment implements NavDirections {

        /**
         * Raw map keyed by argument name that holds only values a caller set. getArguments uses
         * whether the key is present to choose between the stored flag and the default.
         */
        private final HashMap argumentValues = new HashMap();

        /**
         * Unboxes the stored value, so the setter must run first; unlike getArguments, this getter
         * has no default.
         */
        @SuppressWarnings("unchecked")
        public boolean getCanNavigateToSignInScreen() {
            return (boolean) argumentValues.get("canNavigateToSignInScreen");
        }

        @NonNull
        public ActionToAccountAlreadyExistDialogFragment setCanNavigateToSignInScreen(boolean canNavigateToSignInScreen) {

            // Returns this so the call chains straight off the factory.
            argumentValues.put("canNavigateToSignInScreen", canNavigateToSignInScreen);
            return this;
        }

        /**
         * Private, so instances come only from the static factory.
         */
        private ActionToAccountAlreadyExistDialogFragment() {
        }

        @Override
        public boolean equals(Object object) {

            if (this == object) {

                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionToAccountAlreadyExistDialogFragment that = (ActionToAccountAlreadyExistDialogFragment) object;
            // Two actions are equal only when both or neither set the flag, their flag values
            // agree and their action ids agree.
            if (argumentValues.containsKey("canNavigateToSignInScreen") != that.argumentValues.containsKey("canNavigateToSignInScreen")) {

                return false;
            }
            if (getCanNavigateToSignInScreen() != that.getCanNavigateToSignInScreen()) {

                return false;
            }

            return this.getActionId() == that.getActionId();
        }

        @Override
        public int getActionId() {

            return NavigationIds.actionToAccountAlreadyExistDialogFragment;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (argumentValues.containsKey("canNavigateToSignInScreen")) {
                boolean canNavigateToSignInScreen = (boolean) argumentValues.get("canNavigateToSignInScreen");
                __result.putBoolean("canNavigateToSignInScreen", canNavigateToSignInScreen);
            } else {
                // Default used when the flag was never set.
                __result.putBoolean("canNavigateToSignInScreen", true);
            }

            return __result;
        }

        @Override
        public int hashCode() {

            int result = 1;
            // Usual 31-multiplier mix; with the flag true and an action id of 5 it gives 31 * (31
            // + 1) + 5 = 997.
            result = 31 * result + (getCanNavigateToSignInScreen() ? 1 : 0);
            result = 31 * result + getActionId();

            return result;
        }

        @Override
        public String toString() {
            return "ActionToAccountAlreadyExistDialogFragment(actionId=" + getActionId() + "){" +
                    "canNavigateToSignInScreen=" + getCanNavigateToSignInScreen() +
                    "}";
        }
    }
}
