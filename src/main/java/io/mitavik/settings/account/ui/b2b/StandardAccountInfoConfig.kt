/*
 * Groups a list of strings and eleven separate string values into one read-only object that can be
 * passed around as a single configuration.
 */
package io.mitavik.settings.account.ui.b2b

/**
 * Being a data class, it derives equals, hashCode, toString and copy from all twelve constructor
 * properties.
 */
data class StandardAccountInfoConfig(
    val featureArray : List<String>,
    val currentEmail : String,
    val upgradeAccount : String,
    val termsAndConditions : String,
    val subscriptionInfo : String,
    val pricePerMonth : String,
    val upgradeModal : String,
    val checkEmail : String,
    val features : String,
    val headerString : String,
    val upgrade : String,
    val cancel : String
)
