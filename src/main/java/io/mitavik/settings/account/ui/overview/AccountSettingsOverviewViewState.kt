/*
 * Screen state holding the account to display, which is null by default.
 */
package io.mitavik.settings.account.ui.overview

data class AccountSettingsOverviewViewState(
    val account: AccountState? = null
) {
    override fun toString(): String {
        return "AccountSettingsOverviewViewState(account=$account)"
    }
}
