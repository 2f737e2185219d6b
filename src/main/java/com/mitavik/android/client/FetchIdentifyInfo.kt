/*
 * Fills the view model's vehicle and billing method from the repositories, fetching each only when
 * its matching identity flag is set.
 */
package com.mitavik.android.client

import app.ixrelix.VehicleHelper
import io.mitavik.repo.payments.util.BillingMethodQueries

internal suspend fun fetchIdentifyInfo(model: ParkViewModel) {
    val values = model.identityRepo.fetchUserValues()
    if (values.first) {
        val vehicles = model.vehicleRepo.getVehicles()
        model.setVehicle(VehicleHelper.findDefaultVehicle(vehicles))
    }
    // The two flags are checked separately, so both, one or neither fetch may run.
    if (values.second) {
        val billingMethods = model.paymentRepo.getBillingMethods()
        model.setBillingMethod(BillingMethodQueries.findLowestEffectiveOrder(billingMethods))
    }
}
