/*
 * Handles each location lookup result that carries a value by logging a Braze zone-details event.
 * The event combines the location's text form and state name with the zone's supplier ID, supplier
 * name and signage code, using the fragment's context. Results without a value are ignored.
 */
package io.mitavik.ondemand.creation

import analytics.braze.events.BrazeEvent
import analytics.braze.events.PropertyValue
import app.location.LocationDetails
import app.zone.DetailedZone
import io.mitavik.utils.loading.LoadingResult
import kotlinx.coroutines.flow.FlowCollector

class ResultMessageCollector(
    private val zone: DetailedZone,
    private val fragment: OnDemandCreationFragment
) : FlowCollector<LoadingResult<LocationDetails?>> {
    override suspend fun emit(value: LoadingResult<LocationDetails?>) {
        handleResult(value)
    }

    private suspend fun handleResult(result: LoadingResult<LocationDetails?>) {


        // There is only a hasValue branch, so loading and error results pass through without any
        // effect.
        when {
            result.hasValue() -> {
                val location = result.getValue()!!
                BrazeEvent.EnterZoneDetailsPage(
                    PropertyValue.CityStateProperty(location.toString()),
                    PropertyValue.StateProperty(location.stateName),
                    PropertyValue.SupplierIdProperty(zone.supplierId),
                    PropertyValue.SupplierNameProperty(zone.supplierName),
                    PropertyValue.ZoneNumberProperty(zone.signageCode),
                    PropertyValue.ZipCodeProperty(location.countryName),
                ).logEvent(fragment.requireContext())

            }

        }
    }
}
