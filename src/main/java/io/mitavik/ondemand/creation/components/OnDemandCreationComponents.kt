/*
 * Composable sections and dialogs for the on-demand parking creation screen, each taking
 * already-loaded zone, vehicle, pricing and error data plus callbacks and drawing nothing when its
 * own visibility rules fail. The screen state lives with the caller: these functions read a
 * nullable CreationError, a ZoneType and BookingZoneDetails to decide what to show, and report
 * taps back through lambdas. Several sections cache derived values with remember keyed on their
 * inputs, so a change of input rebuilds them. The duration sheet keeps its own display-type state,
 * which it re-derives from the offered options. Feature flags are read through ConfigBehavior to
 * switch price breakdown and special-rate messaging.
 */
package io.mitavik.ondemand.creation.components

import app.amenity.AmenitiesList
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.billing.format
import ui.buttonicons.MitaVikButton
import ui.buttonicons.MitaVikOutlineButton
import ui.buttonicons.MitaVikTextButton
import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.durationpicker.components.DurationBottomSheetContent
import io.mitavik.durationpicker.components.DurationTypeEnum
import io.mitavik.durationpicker.components.DurationPickerDisplay
import io.mitavik.ondemand.OnDemandStrings
import io.mitavik.ondemand.formatted
import io.mitavik.durationpicker.components.toMinutes
import io.mitavik.ondemand.creation.CreationError
import io.mitavik.ondemand.creation.WrongLocationWarningState
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType
import io.mitavik.repo.ondemand.domain.models.ParkingNotAllowedType
import io.mitavik.repo.payments.util.BillingMethodQueries
import io.mitavik.ui.components.AddVehicleLargeButton
import io.mitavik.ui.components.BottomSheetWithNotchContent
import io.mitavik.ui.components.CardList
import io.mitavik.ui.components.ImageResourceHolder
import io.mitavik.ui.components.VehicleItem
import io.mitavik.ui.components.VehicleSelector
import io.mitavik.ui.components.amenity.AmenityUI
import io.mitavik.ui.maps.OnDemandMap
import app.map.zone.ZonePinBitmapGenerator
import com.google.android.gms.maps.model.BitmapDescriptor
import messages.SpecialRateMessage
import messages.StartStopPriceMessage
import messages.WrongLocationWarning
import messages.buildWrongLocationMessage
import app.ui.modal.showAlertModal
import pricing.BookingZoneDetails
import io.mitavik.durationpicker.model.DurationValue
import payment.options.buildOptions
import app.theme.AppTheme
import app.ui.MaxParkingMessage
import unnamed.FeatureFlag
import app.zone.Amenity
import app.zone.DetailedZone
import app.zone.Restriction
import app.zone.SignageZone
import app.zone.TimeRange
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Shows either a vehicle picker or a large add-vehicle button, but only in two situations: enabled
 * with a vehicle-restriction error, or enabled with no error on a STARTSTOP or START_DURATION
 * zone.
 */
@Composable
internal fun renderVehicleSection(
    vehicles: List<Vehicle>,
    selectedVehicleId: Int?,
    type: ZoneType?,
    onSelectionChanged: (userId: Int, newSelection: Int) -> Unit,
    onVehicleAddClick: () -> Unit,
    onVehicleAddAnotherClick: () -> Unit,
    creationError: CreationError?,
    enabled: Boolean
) {
    // Recomputed only when creationError changes, because remember is keyed on it.
    val isVehicleRestricted by remember(creationError) {
        derivedStateOf { isVehicleRestricted(creationError) }
    }
    // Operator precedence makes this (error present and not a vehicle restriction) or not enabled,
    // so any non-vehicle error hides the section whatever the zone type.
    if (creationError != null && !isVehicleRestricted || !enabled) return
    // With no error, only the two zone types that start a session from here get the section; with
    // a vehicle error the zone type is not checked.
    if (creationError == null && type != ZoneType.STARTSTOP && type != ZoneType.START_DURATION) return
    // The list is rebuilt when vehicles or the restriction flag change; selectedVehicleId is read
    // inside but is not a key.
    val vehicleItems by remember(vehicles, isVehicleRestricted) {
        derivedStateOf {
            // Each vehicle becomes an item titled "state: plate", with a missing description shown
            // as an empty string.
            vehicles.map { vehicle ->
                VehicleItem(
                    id = vehicle.vehicleId,
                    title = "${vehicle.state}: ${vehicle.vrn}",
                    details = vehicle.description.orEmpty(),
                    isSelectable = selectedVehicleId == null || selectedVehicleId != vehicle.vehicleId || !isVehicleRestricted
                )
            }
        }
    }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        when {
            // An empty list falls through to the add button, which uses onVehicleAddClick, while
            // the selector's add action uses onVehicleAddAnotherClick.
            vehicleItems.isNotEmpty() -> {
                VehicleSelector(
                    items = vehicleItems,
                    itemHeight = 0,
                    onSelectionChanged = onSelectionChanged,
                    onVehicleAddClick = onVehicleAddAnotherClick
                )
            }

            else -> {
                AddVehicleLargeButton(
                    onClick = onVehicleAddClick
                )
            }
        }
    }
}

@Composable
internal fun renderConfirmationButtonSection(
    zoneDetails: BookingZoneDetails?,
    enabled: Boolean,
    canConfirm: Boolean,
    type: ZoneType?,
    onClick: () -> Unit
) {
    // The button is not drawn at all when canConfirm is false. It is also skipped for a null or
    // UNKNOWN type.
    if (!canConfirm) return
    if (type == null || type == ZoneType.UNKNOWN) return
    // The START_DURATION label embeds the price from zoneDetails, so the button waits until those
    // details exist.
    if (type == ZoneType.START_DURATION && zoneDetails == null) return
    // The raised surface keeps the button visually above the scrolling content; enabled only greys
    // it out, while the early returns remove it.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        elevation = 8.dp
    ) {
        Column(
            modifier = Modifier.padding(all = AppTheme.dims.spacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            MitaVikButton(
                text = getConfirmationButtonText(type, zoneDetails),
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("proceedToCheckout"),
                onClick = onClick,
                enabled = enabled
            )
        }
    }
}

/**
 * Draws the accepted payment card icons for the given options response, or nothing while the
 * response is null.
 */
@Composable
internal fun renderAcceptedPayments(response: PaymentOptionsResponse?) {
    if (response == null) return
    val context = LocalContext.current
    // Built once per response; a new response object rebuilds the list, and the Context captured
    // is the one current at that build.
    val acceptedPayments: MutableState<List<ImageResourceHolder>> =
        remember(response) {
            mutableStateOf(
                BillingMethodQueries.buildOptions(
                    response,
                    context
                )
            )
        }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CardList(
            cardList = acceptedPayments.value,
            modifier = Modifier.padding(start = 0.dp)
        )
    }
}

/**
 * Lists the zone's amenities under a header with a show-more toggle, hidden when there are none or
 * when any creation error is present.
 */
@Composable
internal fun renderAmenitiesSection(amenities: List<Amenity>?, creationError: CreationError?) {
    if (amenities.isNullOrEmpty() || creationError != null) return
    // Keyed on the amenities, so the list is rebuilt whenever they change.
    val zoneAmenities by remember(amenities) {
        derivedStateOf {
            amenities
                .map {
                    // valueOf matches the code against AmenityUI constant names exactly, so an
                    // unknown or differently cased code throws, becomes null and is dropped by
                    // filterNotNull.
                    try {
                        AmenityUI.valueOf(it.code)
                    } catch (e: Exception) {
                        null
                    }
                }
                .filterNotNull()
        }
    }
    // Not keyed, so the expanded or collapsed choice survives a change of amenities and starts
    // collapsed on first composition.
    var isExpanded: Boolean by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        renderOnDemandTextHeader(stringResource(OnDemandStrings.amenitiesTitle))
        AmenitiesList(
            list = zoneAmenities,
            showAll = isExpanded,
            onShowMoreClick = { isExpanded = !isExpanded }
        )
    }
}

/**
 * Blocking error dialog for ticket takeover: the confirm button always shows, the dismiss button
 * only when a dismiss callback is given.
 */
@Composable
internal fun renderTicketTakeoverErrorDialog(
    title: String,
    text: String,
    dismissButtonLabel: String? = null,
    positiveButton: String,
    onDismissButtonClick: (() -> Unit)? = null,
    onConfirm: () -> Unit
) {
    // The empty onDismissRequest means tapping outside or pressing back does not close it; only
    // the buttons end it through the caller's callbacks.
    AlertDialog(
        onDismissRequest = { },
        title = {
            Text(
                text = title,
                style = AppTheme.typography.materialTypography.h6
            )
        },
        text = {
            Text(
                text = text,
                style = AppTheme.typography.materialTypography.subtitle1.copy(fontWeight = FontWeight.Normal)
            )
        },
        confirmButton = {
            MitaVikTextButton(
                text = positiveButton,
                onClick = onConfirm
            )
        },
        dismissButton = if (onDismissButtonClick != null) {
            {
                // Without a custom label the dismiss button falls back to the shared dismiss
                // string.
                MitaVikTextButton(
                    text = dismissButtonLabel ?: stringResource(OnDemandStrings.dismissLabel),
                    onClick = onDismissButtonClick
                )
            }
        } else {
            null
        }
    )
}

/**
 * Decides whether the creation error is about the vehicle, which makes renderVehicleSection show
 * itself so another vehicle can be chosen.
 */
private fun isVehicleRestricted(creationError: CreationError?): Boolean {
    return when (creationError) {
        is CreationError.CodedError -> {
            // Coded errors carry no type, so the server message text is matched; any change to
            // that wording stops this matching.
            creationError.message.contains("cannot be used to start a transaction")
        }

        is CreationError.ParkingError -> {
            creationError.parkingError.type == ParkingNotAllowedType.VEHICLE
        }

        else -> false
    }
}

/**
 * Shows a payment method button only when the creation error is a parking error of PAYMENT type,
 * letting the user change how they pay.
 */
@Composable
internal fun renderPaymentSection(creationError: CreationError?, onPaymentClick: () -> Unit) {
    val isPaymentRestricted: Boolean by remember(creationError) {
        derivedStateOf { creationError.isPaymentNotAllowed() }
    }
    if (!isPaymentRestricted) return
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        MitaVikOutlineButton(
            text = stringResource(OnDemandStrings.paymentButton),
            onClick = onPaymentClick,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Nullable receiver, so a null error simply yields false.
 */
private fun CreationError?.isPaymentNotAllowed(): Boolean =
    this is CreationError.ParkingError &&
            this.parkingError.type == ParkingNotAllowedType.PAYMENT

/**
 * Asks the user to accept the zone's restrictions; back or an outside tap counts as dismiss, the
 * same as the dismiss button.
 */
@Composable
internal fun renderRestrictionsDialog(
    restrictions: List<Restriction>,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    AlertDialog(
        modifier = Modifier.fillMaxWidth(),
        onDismissRequest = onDismiss,
        title = {
            Text(
                text = stringResource(OnDemandStrings.restrictionsTitle),
                style = AppTheme.typography.materialTypography.h6
            )
        },
        text = {
            Text(
                text = buildRestrictionsText(restrictions),
                style = AppTheme.typography.materialTypography.subtitle1.copy(fontWeight = FontWeight.Normal)
            )
        },
        confirmButton = {
            MitaVikTextButton(
                text = stringResource(OnDemandStrings.confirmLabel),
                onClick = onConfirm
            )
        },
        dismissButton = {
            MitaVikTextButton(
                text = stringResource(OnDemandStrings.dismissLabel),
                onClick = onDismiss
            )
        }
    )
}

@Composable
private fun buildRestrictionsText(restrictions: List<Restriction>): String {
    // Example: restrictions named A and B give the prefix text, then " \n • A", then " \n • B",
    // putting each name on its own bulleted line.
    return buildString {
        append(stringResource(OnDemandStrings.restrictionsPrefix))
        restrictions.forEach {
            append(" \n \u2022 ${it.name}")
        }
    }
}

/**
 * Lets the user choose among several signage zones; each row is a text button that passes its zone
 * to onSelection.
 */
@Composable
internal fun renderSignageZonesDialog(
    signageZones: List<SignageZone>,
    onSelection: (SignageZone) -> Unit,
    onDismiss: () -> Unit
) {
    AlertDialog(
        modifier = Modifier.fillMaxWidth(),
        onDismissRequest = onDismiss,
        title = {
            Text(
                text = stringResource(OnDemandStrings.signageZonesTitle),
                style = AppTheme.typography.materialTypography.h6
            )
        },
        text = {
            LazyColumn {
                // A zone with no location name gets a blank label, but its row can still be
                // picked.
                items(signageZones) { zone ->
                    TextButton(
                        onClick = { onSelection(zone) }
                    ) {
                        Text(text = zone.locationName.orEmpty())
                    }
                }
            }
        },
        buttons = { }
    )
}

/**
 * Shows the start-stop pricing note, only for STARTSTOP zones with no creation error.
 */
@Composable
internal fun renderStartStopSection(type: ZoneType?, creationError: CreationError?) {
    if (creationError != null || type != ZoneType.STARTSTOP) return
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        StartStopPriceMessage()
    }
}

/**
 * Modal warning that the chosen zone may not match the user's location; the three callbacks map to
 * dismiss, accept and cancel.
 */
@Composable
internal fun renderWrongLocationModalSection(
    signageCode: String,
    locationName: String,
    onDismiss: () -> Unit,
    onAccept: () -> Unit,
    onCancel: () -> Unit
) {
    showAlertModal(
        title = stringResource(OnDemandStrings.wrongLocationTitle),
        body = buildWrongLocationMessage(
            zoneNumber = signageCode,
            locationName = locationName,
            showSettings = true
        ),
        secondaryButtonText = stringResource(OnDemandStrings.positiveLabel),
        cancelButtonText = stringResource(OnDemandStrings.cancelLabel),
        onDismissRequest = { onDismiss() },
        onSecondaryClick = { onAccept() },
        onCancel = { onCancel() }
    )
}

/**
 * Wraps screen content in a modal bottom sheet that holds the duration picker, and returns the
 * chosen duration as hours and minutes.
 */
@Composable
internal fun renderDurationBottomSheet(
    bottomSheetState: ModalBottomSheetState,
    durationOptions: DurationValue?,
    onDurationSelected: (hours: Long, minutes: Int) -> Unit,
    content: @Composable () -> Unit
) {
    // The picker layout follows the offered options, but is held in state so the sheet content can
    // change it.
    val durationDisplayType: MutableState<DurationTypeEnum> =
        remember { mutableStateOf(getDurationTypeOf(durationOptions)) }
    // New options re-derive the layout, so a stale layout is not kept across a zone or option
    // change.
    LaunchedEffect(durationOptions) {
        setDurationDisplayType(durationDisplayType, getDurationTypeOf(durationOptions))
    }
    // On hide the layout is reset from the options, undoing any switch made inside the sheet
    // before it opens again.
    LaunchedEffect(bottomSheetState.isVisible) {
        if (!bottomSheetState.isVisible) {
            setDurationDisplayType(durationDisplayType, getDurationTypeOf(durationOptions))
        }
    }
    // The sheet is drawn over content, and bottomSheetState is owned by the caller, who shows and
    // hides it.
    ModalBottomSheetLayout(
        sheetContent = {
            BottomSheetWithNotchContent(
                content = {
                    val type by durationDisplayType
                    DurationSheetContent(
                        duration = durationOptions,
                        onDurationPicked = { duration, optionId -> onDurationSelected(duration ?: 0L, optionId ?: 0) },
                        durationType = durationDisplayType
                    ).content()
                }
            )
        },
        sheetState = bottomSheetState,
        sheetShape = AppTheme.shapes.bottomSheet,
        content = {
            content()
        }
    )
}

/**
 * Inline location warning whose title, body and button text all come from the same warning state.
 */
@Composable
internal fun renderWrongLocationWarningSection(
    wrongLocationWarningState: WrongLocationWarningState,
    zoneNumber: String,
    locationName: String,
    onWrongLocationClick: () -> Unit
) {
    val title: String = getWrongLocationWarningTitle(wrongLocationWarningState)
    val body: AnnotatedString = getWrongLocationWarningBody(zoneNumber, locationName, wrongLocationWarningState)
    val buttonText: String = getWrongLocationWarningButtonText(wrongLocationWarningState)
    WrongLocationWarning(
        title = title,
        body = body,
        buttonText = buttonText,
        onChangeLocation = { onWrongLocationClick() }
    )
}

/**
 * Builds the warning body; states not listed here get an empty text.
 */
@Composable
private fun getWrongLocationWarningBody(
    zoneNumber: String,
    locationName: String,
    state: WrongLocationWarningState
): AnnotatedString = when (state) {
    // Zone number and location name are only used for the wrong-location case.
    WrongLocationWarningState.WRONG_LOCATION -> {
        buildWrongLocationMessage(
            zoneNumber = zoneNumber,
            locationName = locationName,
            showSettings = false
        )
    }

    WrongLocationWarningState.LOCATION_PERMISSIONS_DISABLED -> {
        buildAnnotatedString {
            append(stringResource(OnDemandStrings.locationPermissionsMessage))
        }
    }

    WrongLocationWarningState.GPS_OFF -> {
        buildAnnotatedString {
            append(stringResource(OnDemandStrings.gpsOffMessage))
        }
    }

    else -> buildAnnotatedString { }
}

/**
 * Both location problems share one title; any other state yields an empty title.
 */
@Composable
private fun getWrongLocationWarningTitle(state: WrongLocationWarningState): String = when (state) {
    WrongLocationWarningState.WRONG_LOCATION -> stringResource(OnDemandStrings.wrongLocationTitle)
    WrongLocationWarningState.LOCATION_PERMISSIONS_DISABLED -> stringResource(OnDemandStrings.locationTitle)
    WrongLocationWarningState.GPS_OFF -> stringResource(OnDemandStrings.locationTitle)
    else -> ""
}

/**
 * Each state has its own button label, empty for any state not listed.
 */
@Composable
private fun getWrongLocationWarningButtonText(state: WrongLocationWarningState): String =
    when (state) {
        WrongLocationWarningState.WRONG_LOCATION -> stringResource(OnDemandStrings.wrongLocationButton)
        WrongLocationWarningState.LOCATION_PERMISSIONS_DISABLED -> stringResource(OnDemandStrings.permissionsButton)
        WrongLocationWarningState.GPS_OFF -> stringResource(OnDemandStrings.gpsOffButton)
        else -> ""
    }

/**
 * Duration area: a header with an optional total price and breakdown, a special-rate or
 * maximum-stay message, and a duration picker for START_DURATION zones.
 */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@Composable
internal fun renderParkingDurationSection(
    duration: Long = 0L,
    timeRange: TimeRange?,
    bookingZoneDetails: BookingZoneDetails?,
    onDurationClick: () -> Unit,
    onPriceDropdownClick: () -> Unit,
    zoneType: ZoneType,
    enabled: Boolean,
    durationValue: DurationValue?
) {
    // Read once per entry into composition, so a flag change appears only after the section leaves
    // and re-enters composition.
    val specialRateBannerEnabled: MutableState<Boolean> =
        remember { mutableStateOf(ConfigBehavior.isFeatureEnabled(FeatureFlags.SPECIAL_RATE_BANNER)) }
    // Read again on every recomposition, unlike the special-rate flag.
    val isMultiPolicyBreakdownEnabled: Boolean =
        ConfigBehavior.isFeatureEnabled(FeatureFlag.MultiPolicyPriceBreakdownFlag)
    // Without details or a price, the header shows the literal "$0.00".
    val totalPrice = bookingZoneDetails?.price?.formatted ?: "$0.00"
    // More than one duration option counts as multi-policy; null options count as 0.
    val hasMultiPolicy = (bookingZoneDetails?.durationOptions?.size ?: 0) > 1

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(AppTheme.dims.spacing),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.Top
        ) {
            renderOnDemandTextHeader(
                text = stringResource(OnDemandStrings.durationTitle)
            )
            // The same enabled flag drives the arrow direction here and the breakdown visibility
            // below, so the two stay in step.
            if (isMultiPolicyBreakdownEnabled && bookingZoneDetails != null) {
                renderPriceDetailsHeader(
                    totalPrice = totalPrice,
                    onClick = onPriceDropdownClick,
                    expanded = enabled,
                    showToggle = hasMultiPolicy
                )
            }
        }
        // The breakdown also needs the flag and more than one option; with one option only the
        // total shows.
        if (isMultiPolicyBreakdownEnabled && hasMultiPolicy && enabled) {
            renderPriceBreakdownSection(bookingZoneDetails)
        }
        // Example: a maximum of 120 minutes and a predefined option of 120 minutes shows the
        // special-rate message, using the first option's label as the start time.
        if (specialRateBannerEnabled.value && timeRange != null && durationValue != null &&
            durationValue.isAllowed(timeRange.max?.inWholeMinutes?.toInt())
        ) {
            SpecialRateMessage(
                startTime = durationValue.predefinedOptions.firstOrNull()?.label.orEmpty(),
                duration = timeRange.max!!
            )
        } else {
            // Also reached when the flag is off, so MaxParkingMessage may receive a null maximum.
            MaxParkingMessage(duration = timeRange?.max)
        }
        if (zoneType == ZoneType.START_DURATION) {
            // duration is in minutes and defaults to 0.
            DurationPickerDisplay(
                minutes = duration,
                onClick = onDurationClick
            )
        }
    }
}

/**
 * Shared section header text in the theme's subtitle style and text color.
 */
@Composable
internal fun renderOnDemandTextHeader(
    text: String,
    modifier: Modifier = Modifier
) {
    Text(
        text = text,
        modifier = modifier,
        color = AppTheme.colors.textColor,
        style = AppTheme.typography.materialTypography.subtitle1
    )
}

/**
 * Right-aligned total price with an optional arrow button that is up when expanded and down when
 * collapsed.
 */
@Composable
internal fun renderPriceDetailsHeader(
    totalPrice: String,
    onClick: () -> Unit,
    expanded: Boolean,
    showToggle: Boolean
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = totalPrice,
            color = AppTheme.colors.palette.primary,
            style = AppTheme.typography.materialTypography.subtitle1,
            textAlign = TextAlign.Right
        )
        if (showToggle) {
            // The remembered initial value is overwritten on every composition, so only the
            // current expanded value decides the arrow.
            val iconState: MutableState<ImageVector> =
                remember { mutableStateOf(Icons.Filled.KeyboardArrowUp) }
            setIconState(
                iconState,
                if (expanded) {
                    Icons.Filled.KeyboardArrowUp
                } else {
                    Icons.Filled.KeyboardArrowDown
                }
            )
            IconButton(
                onClick = onClick,
                modifier = Modifier.size(AppTheme.dims.iconSize)
            ) {
                Icon(
                    imageVector = getIconVector(iconState),
                    contentDescription = stringResource(OnDemandStrings.toggleDescription),
                    tint = AppTheme.colors.palette.primary
                )
            }
        }
    }
}

/**
 * Reads the arrow state; together with setIconState it is the only access to that state.
 */
private fun getIconVector(iconState: MutableState<ImageVector>): ImageVector {
    return iconState.value
}

private fun setIconState(
    iconState: MutableState<ImageVector>,
    iconVector: ImageVector
) {
    iconState.value = iconVector
}

/**
 * Price rows per duration option, then subtotal, fee and discount, then an explanatory note for
 * English locales.
 */
@Composable
internal fun renderPriceBreakdownSection(bookingZoneDetails: BookingZoneDetails?) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dims.spacing)
    ) {
        if (bookingZoneDetails != null) {
            // Options priced at zero or less get no row; each label is the option's minutes
            // formatted with abbreviated units and no seconds.
            bookingZoneDetails.durationOptions?.forEach { option ->
                if (option.price.value > 0) {
                    val formattedDuration = format(
                        duration = option.minutes.toDuration(DurationUnit.MINUTES),
                        resources = LocalContext.current.resources,
                        separator = ", ",
                        abbreviated = true,
                        includeSeconds = false
                    )
                    renderPriceBreakdownRow(
                        label = formattedDuration,
                        price = option.price.formatted,
                        color = AppTheme.colors.textColor
                    )
                }
            }
            // Subtotal, fee and discount are each drawn only when above zero.
            if (bookingZoneDetails.price.value > 0) {
                renderPriceBreakdownRow(
                    label = stringResource(OnDemandStrings.subtotalLabel),
                    price = bookingZoneDetails.price.formatted,
                    color = AppTheme.colors.textColor
                )
            }
            bookingZoneDetails.fee?.let { fee ->
                if (fee.value > 0) {
                    renderPriceBreakdownRow(
                        label = stringResource(OnDemandStrings.feeLabel),
                        price = fee.formatted,
                        color = AppTheme.colors.textColor
                    )
                }
            }
            bookingZoneDetails.adjustment?.price?.let { discount ->
                if (discount.value > 0) {
                    // The discount is shown with a leading minus and the theme's discount color.
                    renderPriceBreakdownRow(
                        label = stringResource(OnDemandStrings.discountLabel),
                        price = "-${discount.formatted}",
                        color = AppTheme.colors.discountColor
                    )
                }
            }
        }
        // Compares only the language of the device default locale, so any English region shows the
        // note and other languages never do.
        if (Locale.getDefault().language == Locale.ENGLISH.language) {
            Text(
                modifier = Modifier
                    .testTag("priceBreakdownMessage")
                    .padding(
                        start = AppTheme.dims.paddingStart,
                        top = AppTheme.dims.paddingTop,
                        end = AppTheme.dims.paddingEnd,
                        bottom = AppTheme.dims.spacing
                    ),
                text = stringResource(OnDemandStrings.priceBreakdownMessage),
                style = AppTheme.typography.materialTypography.caption,
                lineHeight = AppTheme.textSizes.lineHeight
            )
        }
    }
}

/**
 * One breakdown line: label at the start, price filling the remaining width and aligned right,
 * both in the given color.
 */
@Composable
internal fun renderPriceBreakdownRow(
    label: String,
    price: String,
    color: Color
) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            modifier = Modifier.padding(start = AppTheme.dims.paddingStart),
            text = label,
            color = color,
            style = AppTheme.typography.materialTypography.body2
        )
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = AppTheme.dims.paddingEnd),
            text = price,
            color = color,
            style = AppTheme.typography.materialTypography.body2,
            textAlign = TextAlign.Right
        )
    }
}

/**
 * Tells the user the parking is free for the given number of minutes; its one button only
 * dismisses.
 */
@Composable
internal fun renderFreeParkingDialog(durationMinutes: Long, onDismiss: () -> Unit) {
    val duration: Duration = durationMinutes.toDuration(DurationUnit.MINUTES)
    // Full unit names joined by " : "; the same text is used in both the title and the subtitle.
    val formattedDuration: String = format(
        duration = duration,
        resources = LocalContext.current.resources,
        separator = " : ",
        abbreviated = false,
        includeSeconds = false
    )
    AlertDialog(
        modifier = Modifier.fillMaxWidth(),
        onDismissRequest = onDismiss,
        title = {
            Text(
                text = stringResource(OnDemandStrings.freeParkingBody, formattedDuration),
                style = AppTheme.typography.materialTypography.h6
            )
        },
        text = {
            Text(
                text = stringResource(OnDemandStrings.freeParkingSubtitle, formattedDuration),
                style = AppTheme.typography.materialTypography.subtitle1.copy(fontWeight = FontWeight.Normal)
            )
        },
        confirmButton = {
            MitaVikTextButton(
                text = stringResource(OnDemandStrings.freeParkingConfirm),
                onClick = onDismiss
            )
        }
    )
}

/**
 * Message for gated zones: the maximum stay, a title, and body text that differs for AMANO zones.
 */
@Composable
internal fun renderGatedSection(timeRange: TimeRange?, zoneType: ZoneType) {
    val messageRes =
        if (zoneType == ZoneType.AMANO) OnDemandStrings.gatedMessageAmano else OnDemandStrings.gatedMessage
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        MaxParkingMessage(duration = timeRange?.max)
        Text(
            modifier = Modifier.padding(top = 12.dp),
            text = stringResource(OnDemandStrings.gatedTitle),
            style = AppTheme.typography.materialTypography.h5
        )
        Text(
            modifier = Modifier.padding(top = 8.dp, bottom = 24.dp),
            text = stringResource(messageRes),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.materialTypography.subtitle1.copy(fontWeight = FontWeight.Normal)
        )
    }
}

/**
 * Small map pinned at the zone's first GPS point, drawn only when that point exists.
 */
@Composable
internal fun renderMapSection(zone: DetailedZone) {
    // Supplier points are not shown on the map
    if (zone.gpsPoints.isNotEmpty() && zone.gpsPoints[0].zoneGpsType != "Supplier") {
        // Only the first point is used, even when the zone lists several.
        val zoneGpsPoint = zone.gpsPoints[0]
        val context = LocalContext.current
        // The pin bitmap is built once per first point rather than on every recomposition.
        val markerIcon by remember(zoneGpsPoint) {
            derivedStateOf { buildZoneMapLayer(context, zone) }
        }
        OnDemandMap(
            latitude = zoneGpsPoint.latitude,
            longitude = zoneGpsPoint.longitude,
            zonePinIcon = markerIcon
        )
    }
}

/**
 * Builds a new pin generator on each call and asks it for the on-demand pin for the zone's signage
 * code.
 */
private fun buildZoneMapLayer(context: Context, zone: DetailedZone): BitmapDescriptor {
    val zonePinGenerator = ZonePinBitmapGenerator(context)
    return zonePinGenerator.generateOnDemandPin(zone.signageCode)
}

/** True when the given length in minutes is one of the predefined durations. */
private fun DurationValue.isAllowed(minutes: Int?): Boolean =
    minutes != null && predefinedOptions.any { it.toMinutes() == minutes }

/**
 * Setter shared by both duration-type effects so the state is always written one way.
 */
internal fun setDurationDisplayType(
    durationDisplayType: MutableState<DurationTypeEnum>,
    durationTypeEnum: DurationTypeEnum
) {
    durationDisplayType.value = durationTypeEnum
}

// Exactly one populated option list decides the picker layout; anything else is undefined
private fun getDurationTypeOf(durationValue: DurationValue?): DurationTypeEnum {
    if (durationValue == null) return DurationTypeEnum.UNDEFINED
    // Example: predefined options present and both other lists empty gives PREDEFINED; predefined
    // and day options both present gives UNDEFINED.
    return when {
        durationValue.predefinedOptions.isNotEmpty() &&
                durationValue.daysHoursMinutesDetailedOptions.isEmpty() &&
                durationValue.daysOptions.isEmpty() ->
            DurationTypeEnum.PREDEFINED

        durationValue.predefinedOptions.isEmpty() &&
                durationValue.daysHoursMinutesDetailedOptions.isNotEmpty() &&
                durationValue.daysOptions.isEmpty() ->
            DurationTypeEnum.DAYS_HOURS_MINUTES

        durationValue.daysOptions.isNotEmpty() &&
                durationValue.predefinedOptions.isEmpty() &&
                durationValue.daysHoursMinutesDetailedOptions.isEmpty() ->
            DurationTypeEnum.DAYS

        else -> DurationTypeEnum.UNDEFINED
    }
}

/**
 * Label for the confirm button by zone type; unknown types fall back to the positive label.
 */
@Composable
private fun getConfirmationButtonText(
    type: ZoneType?,
    zoneDetails: BookingZoneDetails?
): String {
    return when (type) {
        ZoneType.STARTSTOP -> stringResource(OnDemandStrings.confirmStartStop)
        // toString turns a null formatted price into the text "null";
        // renderConfirmationButtonSection does not draw the button for START_DURATION when
        // zoneDetails is null.
        ZoneType.START_DURATION -> stringResource(
            OnDemandStrings.confirmStartDuration,
            zoneDetails?.price?.formatted.toString()
        )

        // EVAL and TICKET_TAKEOVER share one label.
        ZoneType.EVAL, ZoneType.TICKET_TAKEOVER -> stringResource(OnDemandStrings.confirmEval)
        ZoneType.AMANO -> stringResource(OnDemandStrings.confirmAmano)
        else -> stringResource(OnDemandStrings.positiveLabel)
    }
}
