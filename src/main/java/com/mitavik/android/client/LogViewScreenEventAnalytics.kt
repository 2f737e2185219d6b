/*
 * Builds the view zone details screen analytics event from zone fields, the user's distance, the
 * billing type and a feature flag state, then logs it.
 */
package com.mitavik.android.client

import app.analytics.AnalyticsSink
import com.mitavik.location.PMLocationProvider
import analytics.events3.ViewZoneDetailsScreenEvent
import io.mitavik.analytics.constants.ParkingType
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.map.networking.getDistanceFromUserToZone
import unnamed.FeatureFlag

internal suspend fun logViewScreenEventAnalytics(
    locationProvider: PMLocationProvider,
    hasLocationPermissions: Boolean,
    zone: Zone,
    analyticsLogger: AnalyticsSink,
    model: ParkViewModel,
) {
    // Computes the distance from the user to the zone's GPS points; this suspends and uses the
    // location permission flag.
    val distanceExists =
        getDistanceFromUserToZone(locationProvider, hasLocationPermissions, zone.gpsPoints)
    val zoneAnalytics =
        ViewZoneDetailsScreenEvent(
            signageCode = zone.signageCode.toString(),
            parkingType = ParkingType.ZONE.value,
            internalZoneCode = zone.internalZoneCode.toString(),
            zoneLocationName = zone.locationName.toString(),
            paymentMethod = model.getBillingMethod()?.billingType.toString(),
            supplierId = zone.supplierId.toString(),
            supplierName = zone.supplierName.toString(),
            userDistance = distanceExists,
            priceBreakdownFeatureEnabled =
                ConfigBehavior
                    .isFeatureEnabled(
                        FeatureFlag.MultiPolicyPriceBreakdownFlag,
                    ).toString(),
        )
    analyticsLogger.logProductWithParams(zoneAnalytics)
}
