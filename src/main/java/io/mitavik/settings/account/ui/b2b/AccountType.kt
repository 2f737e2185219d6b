/*
 * Defines two account kinds, each storing a string equal to its name.
 */
package io.mitavik.settings.account.ui.b2b

enum class AccountType(private val type: String) {
    B2B("B2B"),
    B2C("B2C")
}
