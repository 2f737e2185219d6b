/*
 * Defines the immutable state shared across the on-demand flow: zone, session, access code rule,
 * vehicles, billing methods and pricing. The guest pass view model copies it into its own
 * sharedData.
 */
package io.mitavik.ondemand.graph

import androidx.compose.runtime.Stable
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.repo.ondemand.data.source.remote.api.models.AccessCodeOption
import io.mitavik.repo.payments.models.billing.BillingMethod
import pricing.BookingZoneDetails
import app.zone.DetailedZone
import app.zone.SessionDetails

@Stable
data class OnDemandGraphViewState(
    val zone: DetailedZone?,
    val currentSession: SessionDetails,
    val accessCodeOption: AccessCodeOption?,
    val spaceCodeValidation: Boolean,
    val vehicles: List<Vehicle>,
    val billingMethods: List<BillingMethod>,
    val pricingInfo: BookingZoneDetails?
) {
    companion object {
        /**
         * Starting value: no zone, access code option or pricing, empty lists, validation off and
         * a default SessionDetails.
         */
        fun empty(): OnDemandGraphViewState = OnDemandGraphViewState(
            zone = null,
            vehicles = listOf(),
            accessCodeOption = null,
            spaceCodeValidation = false,
            currentSession = SessionDetails(),
            billingMethods = listOf(),
            pricingInfo = null
        )
    }
}
