/*
 * Builds the navigation request from the sign-up screen to the sign-in screen, with email and
 * password as optional string arguments in a Bundle. Callers chain setEmail and setPassword on the
 * object that actionToLogin returns, and a NavController reads it through getActionId and
 * getArguments.
 */
package io.mitavik.authflow.account.create;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.mitavik.android.client.R;

/** Safe Args Directions of the sign-up screen (accountCreate). */
public class CreateAccountDirections {
    private CreateAccountDirections() {
    }

    /** To the email/password sign-in screen, carrying what was typed. */
    @NonNull
    public static ActionToLogin actionToLogin() {
        return new ActionToLogin();
    }

    public static class ActionToLogin implements NavDirections {
        private final Bundle arguments = new Bundle();

        private ActionToLogin() {
            // Both keys are present from the start with null values, so the sign-in screen's
            // getString yields null and that screen leaves its fields empty.
            arguments.putString("email", null);
            arguments.putString("password", null);
        }

        @NonNull
        public ActionToLogin setEmail(@Nullable String email) {
            arguments.putString("email", email);
            return this;
        }

        @NonNull
        public ActionToLogin setPassword(@Nullable String password) {
            arguments.putString("password", password);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.oauthloginFragment;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            return arguments;
        }
    }
}
