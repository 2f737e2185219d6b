/*
 * Records a completed on-demand zone purchase to three channels. First come product analytics,
 * made up of the purchase details plus a plain success event. Then comes a marketing event with
 * the location and the expiry time. Last comes a revenue event. accept runs these in that fixed
 * order inside one try block, so an exception in an earlier step skips the later ones. Caught
 * exceptions are printed and debug-logged, not rethrown. The location lookup suspends, which is
 * why accept is a suspend function.
 */
package io.mitavik.ondemand.confirmation.logging

import app.analytics.AnalyticsSink
import app.analytics.SuspendConsumer
import com.mitavik.location.LocationProvider
import analytics.events3.ZoneTransactionSuccessEvent
import logging.Logger
import marketing.MarketingInfoEvent
import app.zone.ZoneParkingSession
import app.analytics.events.OnDemandPurchaseEvent
import analytics.events2.BranchPurchaseEvent
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

class OnDemandPurchaseLoggingUseCase(
    val analyticsLogger: AnalyticsSink,
    private val locationProvider: LocationProvider
) : SuspendConsumer<ZoneParkingSession> {

    private suspend fun logMarketingInfoToBraze(parkingSession: ZoneParkingSession) {
        // The lookup may return null. stateName and countryName then become null, while cityName
        // takes the toString of the whole result.
        val locationDetails = locationProvider.getCityState()
        // stopTime is read as a UTC wall-clock time and formatted in 12-hour form. For example, an
        // instant at 18:30Z becomes "06:30 PM", whatever the device's time zone.
        val time = LocalDateTime.ofInstant(parkingSession.stopTime, ZoneOffset.UTC)
        val effectLocalTime = DateTimeFormatter.ofPattern("hh:mm a").format(time)

        val marketingEvent = MarketingInfoEvent(
            cityName = locationDetails.toString(),
            stateName = locationDetails?.stateName,
            supplierId = parkingSession.supplierId,
            supplierName = parkingSession.supplierName,
            signageCode = parkingSession.signageCode,
            countryName = locationDetails?.countryName,
            zoneLocationName = parkingSession.locationName,
            zoneTimeExpires = effectLocalTime,
            zonePurchaseMasterId = parkingSession.masterId.toString()
        )
        analyticsLogger.logMarketing(marketingEvent)
    }

    private fun logPurchaseAnalytics(parkingSession: ZoneParkingSession) {
        analyticsLogger.logProductWithParams(
            OnDemandPurchaseEvent(
                totalPrice = parkingSession.totalPrice.toString(),
                duration = parkingSession.durationInMins.toString(),
                internalZoneCode = parkingSession.internalZoneCode
            )
        )
        analyticsLogger.logProduct(ZoneTransactionSuccessEvent())
    }

    private fun logOnDemandPurchase(parkingSession: ZoneParkingSession) {
        // revenue keeps the numeric total, while grossRevenue and transactionFee carry string
        // forms of the total and the service fee.
        val purchaseEvent = BranchPurchaseEvent(
            revenue = parkingSession.totalPrice,
            grossRevenue = parkingSession.totalPrice.toString(),
            transactionFee = parkingSession.serviceFee.toString(),
            parkingSessionType = "OnDemand"
        )
        analyticsLogger.logRevenue(purchaseEvent)
    }

    override suspend fun accept(parkingSession: ZoneParkingSession) {
        try {
            logPurchaseAnalytics(parkingSession)
            logMarketingInfoToBraze(parkingSession)
            logOnDemandPurchase(parkingSession)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.d(e)
        }
    }
}
