/*
 * Gives vehicle-screen fragments one vehicles view model shared across the navigation graph, and
 * reports a chosen vehicle to the park view model, analytics and a fragment result. The shared
 * model is built on first access through the companion factory.
 */
package com.mitavik.android.client.fragment.vehicles

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.navGraphViewModels
import app.bmw.BmwRepoFactory
import com.mitavik.android.client.R
import com.mitavik.android.client.fragment.AppBaseFragment
import com.mitavik.vehicles.VehicleViewModelFactory
import com.mitavik.vehicles.VehiclesViewModel
import analytics.events3.ChangeVehicleEvent
import io.mitavik.analytics.constants.ParkingType
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.vehicles.VehicleInjectorUtils

open class BaseVehicle : AppBaseFragment() {
    /**
     * Scoped to R.id.nav_graph, so every fragment in that graph gets the same instance while the
     * graph stays on the back stack.
     */
    protected val sharedModel: VehiclesViewModel by navGraphViewModels(R.id.nav_graph) { createSharedModelFactory(this) }

    companion object {
        private fun createSharedModelFactory(vehicle: BaseVehicle): ViewModelProvider.Factory {
            // With no attached activity it falls back to NewInstanceFactory, which can only build
            // view models with a no-argument constructor.
            return vehicle.activity?.let {activity ->
                VehicleViewModelFactory(
                    activity.application,
                    VehicleInjectorUtils.getVehicleRepo(activity),
                    BmwRepoFactory.createConnectedRepo(activity)
                )
            } ?: ViewModelProvider.NewInstanceFactory()
        }
    }

    /**
     * Sets the given vehicle on the park view model. When the position is <code>0</code>,
     * the vehicle change is logged (unless the new on-demand flow is enabled) and the
     * selected vehicle is delivered as a fragment result.
     */
    protected fun setSelectedVehicleResult(vehicle: Vehicle?, vehicleAdded: Boolean, position: Int) {
        // A null vehicle leaves the park model unchanged and sends no result.
        if (vehicle == null) return
        parkViewModel.setVehicle(vehicle)
        // The flag gates only the analytics event; the fragment result below is sent either way.
        if (!ConfigBehavior.isFeatureEnabled(FeatureFlags.NEW_ONDEMAND_ENABLED)) {
            if (position == 0) {
                // The zone may be null, in which case every zone field below is logged as the text
                // "null".
                val zone = parkViewModel.getZone()
                analyticsLogger.logProductWithParams(
                    ChangeVehicleEvent(
                        vehicleId = vehicle.vehicleId.toString(),
                        vehicleIsDefault = vehicle.default.toString(),
                        parkingType = ParkingType.ZONE.value,
                        signageCode = zone?.signageCode.toString(),
                        internalZoneCode = zone?.internalZoneCode.toString(),
                        zoneLocationName = zone?.locationName.toString(),
                        supplierId = zone?.supplierId.toString(),
                        supplierName = zone?.supplierName.toString(),
                    )
                )
            }
        }
        if (position == 0) {
            // Any other position only updates the park model and sends nothing to result
            // listeners.
            setFragmentResult("selected_vehicle", bundleOf("vehicle_value" to vehicle, "vehicle_added" to vehicleAdded))
        }
    }
}
