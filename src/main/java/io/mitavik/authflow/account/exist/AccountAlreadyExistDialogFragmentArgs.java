package io.mitavik.authflow.account.exist;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

/**
 * Safe Args of the accountAlreadyExist sheet: whether it may offer the sign-in screen (default true,
 * as AccountAlreadyExistDialogDirections sets it).
 */
public class AccountAlreadyExistDialogFragmentArgs implements NavArgs {
    private final boolean canNavigateToSignInScreen;

    private AccountAlreadyExistDialogFragmentArgs(boolean canNavigateToSignInScreen) {
        this.canNavigateToSignInScreen = canNavigateToSignInScreen;
    }

    @NonNull
    public static AccountAlreadyExistDialogFragmentArgs fromBundle(@NonNull Bundle bundle) {
        bundle.setClassLoader(AccountAlreadyExistDialogFragmentArgs.class.getClassLoader());
        return new AccountAlreadyExistDialogFragmentArgs(bundle.getBoolean("canNavigateToSignInScreen", true));
    }

    public boolean getCanNavigateToSignInScreen() {
        return canNavigateToSignInScreen;
    }
}
