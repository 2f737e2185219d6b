/*
 * Renders the on-demand creation screen in Compose from an OnDemandCreationViewState that is read
 * again on each recomposition. A fixed top bar sits above a scrolling body, and a confirmation
 * area sits below it. The header's measured height is written into headerHeight, and the top bar
 * reads it back as its fade distance, so the two share that state and the same scrollState. Taps
 * go out three ways: through the OnDemandScreenEvents callbacks, through model.submitAction for
 * the wrong-location warning, and through fragment calls for checkout and navigating up.
 */
package io.mitavik.ondemand.creation

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize

import app.theme.AppTheme
import app.ui2.navigateUpSafely

import io.mitavik.ondemand.OnDemandStrings
import io.mitavik.ondemand.creation.components.ErrorMessageSection
import io.mitavik.ondemand.creation.components.renderAcceptedPayments
import io.mitavik.ondemand.creation.components.renderAmenitiesSection
import io.mitavik.ondemand.creation.components.renderConfirmationButtonSection
import io.mitavik.ondemand.creation.components.renderGatedSection
import io.mitavik.ondemand.creation.components.renderMapSection
import io.mitavik.ondemand.creation.components.renderParkingDurationSection
import io.mitavik.ondemand.creation.components.renderPaymentSection
import io.mitavik.ondemand.creation.components.renderStartStopSection
import io.mitavik.ondemand.creation.components.renderVehicleSection
import io.mitavik.ondemand.creation.components.renderWrongLocationWarningSection
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType
import io.mitavik.repo.ondemand.domain.models.ParkingNotAllowedType
import io.mitavik.ui.components.ZoneHeader
import io.mitavik.ui.components.ZoneHeaderTopBar

import ui.buttonicons.MitaVikButton

/**
 * Holds everything Content() needs, so callers build it once with live Compose state objects and
 * call Content() inside a composition; headerHeight is the only state this class writes.
 */
internal class OnDemandScreenContent(
    private val scrollState: ScrollState,
    private val actions: OnDemandScreenEvents,
    private val viewState: State<OnDemandCreationViewState>,
    private val fragment: OnDemandCreationFragment,
    private val headerHeight: MutableState<Float>,
    private val model: OnDemandCreationViewModel
) {

    /**
     * Lays out three vertical parts in a Column: the top bar, a weighted scrolling body, and the
     * confirmation area with an optional navigate-up button; visibility of each part is decided
     * only from viewState and zone.
     */
    @Composable
    internal fun Content() {
        // The zone may be null, so every use below goes through safe calls, and the header and map
        // are skipped entirely in that case.
        val zone = viewState.value.sharedData.zone

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The fade distance is whatever headerHeight holds, which is the caller's initial
            // value until ZoneHeader has been measured and updateHeaderHeight has stored its
            // height.
            ZoneHeaderTopBar(
                zone = zone?.signageCode,
                scrollState = scrollState,
                fadeDistance = headerHeight.value,
                onBackClick = actions.addressAction
            )
            // weight(1f) gives the scrolling body all height left over, which keeps the
            // confirmation area below it on screen; it scrolls with the same scrollState the top
            // bar uses for fading.
            Column(
                modifier = Modifier
                    .testTag("zoneDetailColumn")
                    .verticalScroll(scrollState)
                    .weight(weight = 1f, fill = true)
                    .background(AppTheme.colors.palette.surface),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The header and map render even while MAIN is loading, because they sit outside
                // the loading check below.
                zone?.let { nonNullZone ->
                    ZoneHeader(
                        zone = nonNullZone.signageCode,
                        modifier = Modifier
                            .testTag("zoneHeader")
                            .onSizeChanged { intSize -> updateHeaderHeight(headerHeight, intSize) },
                        location = nonNullZone.locationName ?: "",
                        showChangeLocation = viewState.value.signageZones.isNotEmpty(),
                        onFirstClick = actions.startParkingAction,
                        onSecondClick = actions.signageZonesAction
                    )

                    renderMapSection(nonNullZone)
                }
                // While LoadingType.MAIN is in loadingTypes, the spinner in the else branch
                // replaces all of the detail sections.
                if (!viewState.value.loadingTypes.contains(LoadingType.MAIN)) {
                    Column(
                        modifier = Modifier.padding(
                            horizontal = AppTheme.dims.horizontalPadding,
                            vertical = AppTheme.dims.spacing
                        ),
                        verticalArrangement = Arrangement.spacedBy(AppTheme.dims.spacing),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The warning is suppressed whenever any error exists, even if
                        // showWrongLocationWarning is true.
                        if (viewState.value.showWrongLocationWarning && viewState.value.error == null) {
                            // With no zone, each string template here produces the text "null",
                            // because Kotlin string templates render a null value that way.
                            renderWrongLocationWarningSection(
                                viewState.value.wrongLocationWarningState,
                                zoneNumber = "${zone?.signageCode}",
                                locationName = "${zone?.locationName}",
                            ) {
                                // Tapping the warning sends a DistanceWarningMessageTapped event
                                // with the zone's code, signage code and location name to the view
                                // model.
                                submitWrongLocation(
                                    model,
                                    internalZoneCode = "${zone?.internalZoneCode}",
                                    signageCode = "${zone?.signageCode}",
                                    locationName = "${zone?.locationName}"
                                )
                            }
                        }

                        // The current error is handed to each section below so that each one can
                        // react to it itself.
                        renderAcceptedPayments(zone?.parkInfo?.paymentOptions)
                        renderStartStopSection(
                            type = zone?.zoneType,
                            creationError = viewState.value.error,
                        )
                        renderAmenitiesSection(
                            amenities = viewState.value.zoneAdditions?.amenities,
                            creationError = viewState.value.error,
                        )
                        ErrorMessageSection(
                            error = viewState.value.error,
                            config = zone?.parkInfo,
                            preSelectPayment = viewState.value.sharedData.currentSession.billingMethod,
                        )

                        renderPaymentSection(
                            creationError = viewState.value.error,
                            onPaymentClick = actions.paymentOptionsAction
                        )
                        // Duration or gated section, depending on the zone type
                        if (viewState.value.error == null && (viewState.value.sharedData.vehicles.isNotEmpty() || !viewState.value.isLoggedIn)
                        ) {
                            // This block only runs when there is no error and either vehicles
                            // exist or the user is logged out; for example, a logged-in user with
                            // zero vehicles sees neither the divider nor a duration section.
                            Divider(color = AppTheme.colors.divider)
                            // START_DURATION and STARTSTOP get the duration picker, and EVAL,
                            // TICKET_TAKEOVER and AMANO get the gated section; any other type, or
                            // a null zone, leaves only the divider above.
                            when (zone?.zoneType) {
                                ZoneType.START_DURATION,
                                ZoneType.STARTSTOP,
                                -> {
                                    renderParkingDurationSection(
                                        viewState.value.sharedData.currentSession.duration,
                                        zone?.parkInfo?.parkingTimeInfo,
                                        viewState.value.sharedData.pricingInfo,
                                        actions.durationClickAction,
                                        actions.toggleAction,
                                        zone?.zoneType ?: ZoneType.UNKNOWN,
                                        viewState.value.showPolicyRates,
                                        zone?.parkInfo?.durationValue,
                                    )
                                    // This divider uses onSurface at 12% alpha, unlike the theme
                                    // divider color used above.
                                    Divider(
                                        color = AppTheme.colors.onSurface.copy(alpha = 0.12f)
                                    )
                                }

                                ZoneType.EVAL,
                                ZoneType.TICKET_TAKEOVER,
                                ZoneType.AMANO,
                                -> {
                                    renderGatedSection(
                                        zone?.parkInfo?.parkingTimeInfo,
                                        zone?.zoneType ?: ZoneType.UNKNOWN
                                    )
                                }

                                else -> {}
                            }
                        }
                        // Vehicle section
                        renderVehicleSection(
                            vehicles = viewState.value.sharedData.vehicles,
                            selectedVehicleId = viewState.value.sharedData.currentSession.position,
                            type = zone?.zoneType,
                            onSelectionChanged = actions.durationIndexChangedAction,
                            onVehicleAddClick = actions.infoAction,
                            onVehicleAddAnotherClick = actions.termsAction,
                            creationError = viewState.value.error,
                            enabled = viewState.value.isLoggedIn
                        )
                    }
                } else {
                    // Centers the spinner horizontally across the full width while the main data
                    // loads.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // Loading state shows spinner
                        CircularProgressIndicator()
                    }
                }
            }
            // Pricing info feeds the confirmation area, which sits outside the scrolling column
            // and so stays visible whatever the scroll position.
            val confirmationDetails =
                viewState.value.sharedData.pricingInfo
            val hasError = viewState.value.error != null
            // Two separate flags control the button: enabled turns false only while CONFIRMATION
            // is loading, and canConfirm turns false on any error.
            val isConfirmationButtonLoading: Boolean = viewState.value.loadingTypes.contains(
                LoadingType.CONFIRMATION
            )
            renderConfirmationButtonSection(
                zoneDetails = confirmationDetails,
                enabled = !isConfirmationButtonLoading,
                canConfirm = !hasError,
                type = zone?.zoneType
            ) {
                // Zone and restriction values are read when the tap happens, so they match the
                // state at that moment rather than the state during composition.
                handleCheckout(fragment, viewState)
            }
            // The extra navigate-up button appears only for a ParkingError whose type is STANDARD;
            // every other error adds nothing here.
            viewState.value.error?.let { error ->
                if (error is CreationError.ParkingError) {
                    if (error.parkingError.type == ParkingNotAllowedType.STANDARD) {
                        Box(
                            modifier = Modifier.padding(AppTheme.dims.horizontalPadding),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Uses the padded Box so the full-width button keeps the same
                            // horizontal inset as the content above.
                            MitaVikButton(
                                onClick = {
                                    handleFragmentAction(fragment)
                                },
                                modifier = Modifier.fillMaxWidth(),
                                text = stringResource(OnDemandStrings.navigateUpButtonText),
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Navigation is delegated to the fragment's navigateUpSafely extension.
     */
    private fun handleFragmentAction(fragment: OnDemandCreationFragment) {
        fragment.navigateUpSafely()
    }

    /**
     * onSizeChanged reports pixels, so a header measured 240 px tall stores 240f, and the top bar
     * then fades over 240 px of scroll.
     */
    private fun updateHeaderHeight(headerHeight: MutableState<Float>, intSize: IntSize) {
        headerHeight.value = intSize.height.toFloat()
    }

    /**
     * Wraps the three zone strings into one event; the strings may contain "null" when the zone
     * was absent during composition.
     */
    private fun submitWrongLocation(
        model: OnDemandCreationViewModel,
        internalZoneCode: String,
        signageCode: String,
        locationName: String
    ) {
        model.submitAction(
            CreationEvent.DistanceWarningMessageTapped(internalZoneCode, signageCode, locationName)
        )
    }

    /**
     * Zone must be non-null when this runs, because the !! on zone throws a NullPointerException
     * otherwise; a missing zoneType is sent as UNKNOWN.
     */
    private fun handleCheckout(
        fragment: OnDemandCreationFragment,
        viewState: State<OnDemandCreationViewState>
    ) {
        // Passes login status, zone code, zone type and optional restrictions, so the fragment can
        // choose how checkout proceeds.
        fragment.onCheckoutClick(
            viewState.value.isLoggedIn,
            viewState.value.sharedData.zone!!.internalZoneCode,
            viewState.value.sharedData.zone?.zoneType ?: ZoneType.UNKNOWN,
            viewState.value.zoneAdditions?.restrictions
        )
    }
}
