/*
 * Bundles the screen's callbacks as lambda fields built from the view model, state, fragment,
 * coroutine scope, bottom sheet and scroll state given at construction. Each lambda forwards to a
 * private handler that does one of three things: it submits a CreationEvent to the view model, it
 * navigates from the fragment, or it drives the bottom sheet and scroll state on the given scope.
 * Handlers read state.value only when invoked, so they act on the view state current at that
 * moment.
 */
package io.mitavik.ondemand.creation

import analytics.events3.SelectDurationEvent
import androidx.compose.foundation.ScrollState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.State
import androidx.navigation.NavOptions
import app.deeplink.OnDemandLinks
import app.deeplink.PaymentLinks
import app.deeplink.VehicleLinks
import app.payment.PaymentEnumMapper
import app.ui2.navigateToDeepLinkSafely
import app.ui2.navigateToDeepLinkWithOptionsSafely
import app.ui2.navigateUpSafely
import app.zone.SignageZone
import io.mitavik.analytics.constants.ParkingType
import io.mitavik.ondemand.NavDestinations
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnDemandScreenEvents(
    model: OnDemandCreationViewModel,
    state: State<OnDemandCreationViewState>,
    fragment: OnDemandCreationFragment,
    scope: CoroutineScope,
    bottomSheetState: ModalBottomSheetState,
    scrollState: ScrollState
) {
    val toggleAction = { sendToggleEvent(model, state) }
    val signageZonesAction = { openSignageZones(model) }
    val infoAction = { openInfoPage(fragment) }
    val termsAction = { openTermsPage(fragment) }
    val durationIndexChangedAction = { index: Int, extra: Int -> onDurationIndexChanged(model, state, index, extra) }
    val addressAction = { openAddressPicker(fragment) }
    val paymentOptionsAction = { openPaymentOptions(fragment, state) }
    val durationPickedAction = { durationInMins: Long, timeBlockId: Int? ->
        onDurationPicked(
            fragment,
            scope,
            state,
            model,
            bottomSheetState,
            scrollState,
            durationInMins,
            timeBlockId
        )
    }
    val durationClickAction = {  showDurationSheet(scope, state, bottomSheetState) }
    val startParkingAction = { openBookingFlow(fragment) }
    val zoneSelectedAction = { zone: SignageZone -> onZoneSelected(fragment, zone) }

    private fun openPaymentOptions(fragment: OnDemandCreationFragment, state: State<OnDemandCreationViewState>) {
        val zone = state.value.sharedData.zone
        // PaymentEnumMapper turns the zone's payment options into the Int argument of the payment
        // list link. When the zone, its park info or its options are absent, 0 is sent instead.
        fragment.navigateToDeepLinkSafely(
            PaymentLinks.paymentList(
                0, zone?.parkInfo?.paymentOptions?.let {
                    PaymentEnumMapper.mapPaymentOptions(it)
                } ?: 0))
    }

    /**
     * Submits the inverse of the current showPolicyRates flag, so each call flips it. The zone
     * code and name are sent as text, which reads "null" when no zone is set.
     */
    private fun sendToggleEvent(model: OnDemandCreationViewModel, state: State<OnDemandCreationViewState>) {
        model.submitAction(
            CreationEvent.ShowPolicyRates(
                !state.value.showPolicyRates,
                state.value.sharedData.zone?.signageCode.toString(),
                state.value.sharedData.zone?.locationName.toString()
            )
        )
    }

    private fun openBookingFlow(fragment: OnDemandCreationFragment) {
        fragment.navigateUpSafely()
    }

    private fun openTermsPage(fragment: OnDemandCreationFragment) {
        fragment.navigateToDeepLinkSafely(VehicleLinks.vehicleList(0))
    }

    private fun openInfoPage(fragment: OnDemandCreationFragment) {
        fragment.navigateToDeepLinkSafely(VehicleLinks.addVehicle(0))
    }

    private fun onDurationIndexChanged(
        model: OnDemandCreationViewModel,
        state: State<OnDemandCreationViewState>,
        index: Int,
        extra: Int
    ) {
        // Only an index different from the session's current position is submitted, so picking the
        // current one again sends no event.
        if (index != state.value.sharedData.currentSession.position) {
            model.submitAction(CreationEvent.SetSelectedVehicle(index))
        }
    }

    private fun openSignageZones(model: OnDemandCreationViewModel) {
        model.submitAction(CreationEvent.SetDialog(CreationDialogType.SIGNAGE_ZONES))
    }

    private fun openAddressPicker(fragment: OnDemandCreationFragment) {
        fragment.navigateUpSafely()
    }

    private fun showDurationSheet(
        scope: CoroutineScope,
        state: State<OnDemandCreationViewState>,
        bottomSheetState: ModalBottomSheetState
    ) {
        // The duration option was clicked. Expand the bottom sheet.
        if (!state.value.autoSelectTimeBlock) {
            // show() suspends while the sheet animates, so it runs in a coroutine on the given
            // scope. When time blocks are auto-selected, the click does nothing.
            scope.launch {
                bottomSheetState.show()
            }
        }
    }

    private fun onDurationPicked(
        fragment: OnDemandCreationFragment,
        scope: CoroutineScope,
        state: State<OnDemandCreationViewState>,
        model: OnDemandCreationViewModel,
        bottomSheetState: ModalBottomSheetState,
        scrollState: ScrollState,
        durationInMins: Long,
        timeBlockId: Int?
    ) {
        // The analytics event is logged right away, before the coroutine starts. Each zone field
        // becomes the text "null" when no zone is set.
        fragment.analyticsLogger.logEvent(
            SelectDurationEvent(
                duration = durationInMins.toString(),
                signageCode = state.value.sharedData.zone?.signageCode.toString(),
                parkingType = ParkingType.ZONE.value,
                internalZoneCode = state.value.sharedData.zone?.internalZoneCode.toString(),
                zoneLocationName = state.value.sharedData.zone?.locationName.toString(),
                supplierId = state.value.sharedData.zone?.supplierId.toString(),
                supplierName = state.value.sharedData.zone?.supplierName.toString(),
                androidRefactoredFlow = "true"
            )
        )

        // Within this one coroutine the steps run in order: first the duration is submitted, then
        // the hide animation completes, and then the page scrolls to its bottom. maxValue is read
        // only after hide() returns.
        scope.launch {
            model.submitAction(CreationEvent.SetDuration(durationInMins, timeBlockId))
            bottomSheetState.hide()
            scrollState.animateScrollTo(scrollState.maxValue)
        }
    }

    private fun onZoneSelected(fragment: OnDemandCreationFragment, zone: SignageZone) {
        // Opens the router link for the chosen zone and pops the back stack up to and including
        // the creation destination, so going back skips this screen.
        fragment.navigateToDeepLinkWithOptionsSafely(
            OnDemandLinks.onDemandRouter(
                zone.internalZoneCode,
                zone.signageCode,
                zone.locationName
            ),
            NavOptions.Builder().setPopUpTo(NavDestinations.onDemandCreation, true).build()
        )
    }
}
