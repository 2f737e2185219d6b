package com.mitavik.android.client.fragment.ondemand.guestpass

import com.mitavik.android.client.NavigationDirections

/** The guest pass screen's action: the graph's global zone detail action. */
object GuestPassDirections {
    fun toZoneDetailInfo(internalZoneCode: String) = NavigationDirections.actionGlobalOnDemandZoneDetailInfo(internalZoneCode)
}
