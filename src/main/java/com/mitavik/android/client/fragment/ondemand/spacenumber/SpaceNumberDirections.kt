package com.mitavik.android.client.fragment.ondemand.spacenumber

import com.mitavik.android.client.NavigationDirections

/** The space number screen's actions: the graph's global guest pass and zone detail actions. */
object SpaceNumberDirections {
    fun actionSpaceNumberToGuestPassFragment(internalZoneCode: String): NavigationDirections.GuestPassDirections =
        NavigationDirections.actionGlobalGuestPass(internalZoneCode)

    fun actionSpaceNumberToOnDemandZoneDetailInfoFragment(internalZoneCode: String) =
        NavigationDirections.actionGlobalOnDemandZoneDetailInfo(internalZoneCode)
}
