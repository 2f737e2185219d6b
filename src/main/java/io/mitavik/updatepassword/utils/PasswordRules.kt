/*
 * Lists the four password rules, each tied to a string resource id that describes the rule to the
 * user.
 */
package io.mitavik.updatepassword.utils

import androidx.annotation.StringRes

internal enum class PasswordRules(@StringRes val ruleDescription: Int) {
    LENGTH_RULE(MessageStrings.lengthRule),
    CASE_RULE(MessageStrings.caseRule),
    NUMBER_RULE(MessageStrings.numberRule),
    SPECIAL_CHAR_RULE(MessageStrings.specialCharRule)
}
