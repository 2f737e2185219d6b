/*
 * Groups required non-null strings about a business account, with featureArray holding a list
 * beside the single features string.
 */
package io.mitavik.settings.account.ui.b2b

data class BusinessAccountInfoConfig(
    val header: String,
    val features: String,
    val featureArray: List<String>,
    val businessPortalHeader: String,
    val manageAccount: String,
    val businessLink: String,
    val talkWithSales: String,
    val close: String
)
