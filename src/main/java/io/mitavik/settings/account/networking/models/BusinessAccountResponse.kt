/*
 * Holds a single non-null boolean result and no other fields.
 */
package io.mitavik.settings.account.networking.models

data class BusinessAccountResponse(
    val result: Boolean
)
