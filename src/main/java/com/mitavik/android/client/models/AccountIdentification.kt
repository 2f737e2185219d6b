/*
 * Holds account state read from JSON through Gson, with each field bound to the key named in its
 * SerializedName annotation. The class has a no-argument constructor, so a key missing from the
 * payload leaves its field at the initializer: null for objects and strings, false for the flags,
 * and 0 for the membership type id.
 */
package com.mitavik.android.client.models

import com.google.gson.annotations.SerializedName

class AccountIdentification {
    @SerializedName("activeSessions")
    var activeSessions: ActiveSessions? = null

    @SerializedName("canUpgradeMembership")
    var canUpgradeMembership = false

    @SerializedName("currentMembershipTypeId")
    var currentMembershipTypeId = 0

    @SerializedName("currentMembershipTypeName")
    var currentMembershipTypeName: String? = null

    @SerializedName("favoriteZones")
    var favoriteZones: FavoriteZones? = null

    @SerializedName("hasBillingMethod")
    var hasBillingMethod = false

    /**
     * The coordinates stay as strings; nothing in this class parses them into numbers.
     */
    @SerializedName("lat")
    var lat: String? = null

    @SerializedName("lon")
    var lon: String? = null

    @SerializedName("membershipSubscriptionDeviceType")
    var membershipSubscriptionDeviceType: String? = null

    @SerializedName("paymentMethods")
    var paymentMethods: PaymentMethods? = null

    @SerializedName("promotions")
    var promotions: Promotions? = null

    @SerializedName("suspended")
    var suspended = false

    @SerializedName("suspendedMessage")
    var suspendedMessage: String? = null

    @SerializedName("suspendedReason")
    var suspendedReason: String? = null

    @SerializedName("systemConfig")
    var systemConfig: SystemConfig? = null

    @SerializedName("vehicles")
    var vehicles: Vehicles? = null
}
