/*
 * Lists two registration kinds, each carrying a lowercase string name in typeName.
 */
package com.mitavik.android.client.models

enum class RegistrationType(val typeName: String) {
    ACCOUNT_CREATION("account_creation"),
    ACCOUNT_LOGIN("account_login")
}
