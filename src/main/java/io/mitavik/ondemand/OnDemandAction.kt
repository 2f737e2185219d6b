/*
 * Defines the closed set of requests the on-demand flow can receive, each case carrying only the
 * data it needs. Because the class is sealed, a `when` over it must handle every case. Dismiss and
 * Refresh carry no data, so each is one shared object.
 */
package io.mitavik.ondemand

import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest
import io.mitavik.api.shared.models.PriceDetail
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo

internal sealed class OnDemandAction {
    data class CreateParkingSessionWithGPay(
        val digitalPayPaymentInfo: DigitalPayPaymentInfo
    ) : OnDemandAction()

    object Dismiss : OnDemandAction()

    data class LoadInitialData(
        val activeRquest: NewParkingActiveRequest,
        val activeDiscountList: String
    ) : OnDemandAction()

    data class LogStartZoneTransactionEventAction(
        val zone: Zone,
        val priceDetail: PriceDetail,
        val hasLocationPermission: Boolean,
        val paymentMethod: String,
        val vehicleState: String
    ) : OnDemandAction()

    object Refresh : OnDemandAction()
}
