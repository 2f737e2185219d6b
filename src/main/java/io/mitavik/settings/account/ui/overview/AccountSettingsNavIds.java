package io.mitavik.settings.account.ui.overview;

import androidx.annotation.IdRes;

import com.mitavik.android.client.R;

/**
 * Action ids of the account settings overview destination in the nav graph, for its Directions.
 */
public final class AccountSettingsNavIds {
    /** Opens the legacy change password screen (no arguments). */
    @IdRes
    public static final int actionWithoutArgumentsId = R.id.action_accountSettingsOverview_to_legacyUpdatePassword;

    @IdRes
    public static final int legacyPhoneNumberActionId = R.id.action_accountSettingsOverview_to_legacyUpdatePhoneNumber;

    @IdRes
    public static final int loginMethodsActionId = R.id.action_accountSettingsOverview_to_loginMethods;

    @IdRes
    public static final int updateEmailActionId = R.id.action_accountSettingsOverview_to_updateEmail;
}
