/*
 * Groups five required strings for confirming an account upgrade, none nullable or defaulted.
 */
package io.mitavik.settings.account.ui.b2b

data class ConfirmationAccountUpgradeConfig(
    val header: String,
    val congrats: String,
    val instructions: String,
    val noEmail: String,
    val close: String
)
