/*
 * Two singleton states an account overview can be in: loading or empty.
 */
package io.mitavik.settings.account.ui.overview

sealed class AccountOverviewStatus {
    object AccountOverviewLoading : AccountOverviewStatus()
    object AccountOverviewEmpty : AccountOverviewStatus()
}
