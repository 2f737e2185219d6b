package io.mitavik.authflow.account.exist;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.mitavik.android.client.R;

/** Safe Args Directions of the accountAlreadyExist sheet. */
public class AccountAlreadyExistDialogFragmentDirections {
    private AccountAlreadyExistDialogFragmentDirections() {
    }

    /** To the email/password sign-in screen of the auth graph. */
    @NonNull
    public static NavDirections actionToOauthloginFragment() {
        return new ActionOnlyNavDirections(R.id.oauthloginFragment);
    }
}
