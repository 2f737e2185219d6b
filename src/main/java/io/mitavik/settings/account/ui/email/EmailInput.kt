/*
 * User actions for the email update screen: save a new address, or ignore.
 */
package io.mitavik.settings.account.ui.email

sealed class EmailInput {
    data class SaveEmailUpdate(val email: String, val confirmed: Boolean) : EmailInput()
    object Ignore : EmailInput()
}
