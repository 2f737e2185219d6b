package io.mitavik.updatepassword.utils

import androidx.annotation.StringRes
import com.mitavik.android.client.R

/**
 * Holds the string ids of the password screens (rule descriptions, field labels, messages) so
 * the screens and rules can name them without this module's R class.
 */
internal object MessageStrings {
    @StringRes val lengthRule = R.string.password_rule_length
    @StringRes val caseRule = R.string.password_rule_case
    @StringRes val numberRule = R.string.password_rule_number
    @StringRes val specialCharRule = R.string.password_rule_special_char
    @StringRes val currentPasswordLabel = R.string.password_current_label
    @StringRes val newPasswordLabel = R.string.password_new_label
    @StringRes val confirmPasswordLabel = R.string.password_confirm_label
    @StringRes val updatePassword = R.string.password_update
    @StringRes val apiError = R.string.password_api_error
    @StringRes val passwordUpdated = R.string.password_updated
}
