/*
 * Reads the optional email and password that navigation placed in a destination's argument Bundle
 * and keeps them as immutable values; fromBundle is the only way to build one.
 */
package io.mitavik.authflow.account.create;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

/** Safe Args of the sign-up screen (accountCreate): what was typed on the sign-in screen, if anything. */
public class OAuthCreateAccountFragmentArgs implements NavArgs {
    @Nullable private final String email;
    @Nullable private final String password;

    private OAuthCreateAccountFragmentArgs(@Nullable String email, @Nullable String password) {
        this.email = email;
        this.password = password;
    }

    @NonNull
    public static OAuthCreateAccountFragmentArgs fromBundle(@NonNull Bundle bundle) {
        bundle.setClassLoader(OAuthCreateAccountFragmentArgs.class.getClassLoader());
        // getString returns null for a missing key, so an absent argument and a null one look the
        // same here.
        return new OAuthCreateAccountFragmentArgs(bundle.getString("email"), bundle.getString("password"));
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getPassword() {
        return password;
    }
}
