package io.mitavik.authflow.selection;

import androidx.annotation.IdRes;

import com.mitavik.android.client.R;

/**
 * Action ids of the auth graph used by its Directions.
 */
public final class NavigationIds {
    /** Opens the "account already exists" sheet. */
    @IdRes
    public static final int actionToAccountAlreadyExistDialogFragment = R.id.action_to_accountAlreadyExistDialogFragment;
}
