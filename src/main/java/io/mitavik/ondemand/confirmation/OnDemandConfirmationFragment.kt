/*
 * Shows the on-demand parking purchase confirmation screen as a Compose UI and routes every user
 * action into an OnDemandConfirmationDispatcher as a ConfirmationEvent. The dispatcher is built
 * from a fragment-scoped OnDemandConfirmationViewModel, a nav-graph-scoped OnDemandViewModel, the
 * repos, the logging use cases and the router, and it publishes the uiState that the screen
 * renders. Results posted by other screens (vehicle, billing method, promo codes) and the Google
 * Pay activity result also reach the dispatcher as events. The shared graph store supplies the
 * current zone: the fragment navigates up when there is none, and it navigates onward once the
 * state reports a completed purchase.
 */
package io.mitavik.ondemand.confirmation

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.runtime.collectAsState
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import app.theme.AppTheme
import app.analytics.events.OnDemandSelectCompletePurchaseEvent
import app.settings.isTimeRemainingReminder
import app.ui2.navigateToDestinationSafely
import app.ui2.navigateUpSafely
import io.mitavik.ondemand.NavDestinations
import com.mitavik.location.PMLocationProvider
import analytics.events3.ViewConfirmationScreenEvent
import io.mitavik.analytics.constants.ParkingType
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.ondemand.R
import io.mitavik.ondemand.confirmation.components.PurchaseButtonComponent
import io.mitavik.ondemand.confirmation.components.PurchaseButtonStyle
import io.mitavik.ondemand.confirmation.components.VehicleDetailsComponent
import io.mitavik.ondemand.confirmation.components.LocationDetailsComponent
import io.mitavik.ondemand.confirmation.components.PaymentMethodDetailsComponent
import io.mitavik.ondemand.confirmation.components.PriceDetailsDetailsComponent
import io.mitavik.ondemand.confirmation.components.DurationDetailsComponent
import io.mitavik.ondemand.confirmation.components.ConfirmVehicleAlertDialogComponent
import io.mitavik.ondemand.confirmation.logging.OnDemandErrorLoggingUseCase
import io.mitavik.ondemand.confirmation.logging.OnDemandPaymentLoggingUseCase
import io.mitavik.ondemand.confirmation.logging.OnDemandPurchaseLoggingUseCase
import io.mitavik.ondemand.confirmation.logging.OnDemandVehicleLoggingUseCase
import io.mitavik.ondemand.creation.CreationError
import io.mitavik.ondemand.creation.components.ErrorMessageSection
import io.mitavik.ondemand.graph.OnDemandViewModel
import io.mitavik.repo.ondemand.data.source.remote.api.di.OnDemandProvider
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType
import io.mitavik.repo.payments.PaymentRepoProvider
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.util.GPayUtils
import io.mitavik.repo.payments.util.PaymentLauncher
import io.mitavik.repo.vehicles.VehicleInjectorUtils
import io.mitavik.ui.fragment.BaseScreenFragment
import io.mitavik.ui.fragment.PaymentSuccessBottomDialogFragment
import io.mitavik.utils.extensions.getLegacyPreferences
import io.mitavik.utils.viewmodel.ViewModelFactory
import notifications.CompositeReminderScheduler
import unnamed.FeatureFlag

/**
 * The lazy members below call requireContext, requireActivity or findNavController, so they must
 * first be touched only after the fragment is attached to a host inside a navigation graph.
 */
internal class OnDemandConfirmationFragment : BaseScreenFragment() {

    /**
     * Each repo is created once per fragment instance, on first use, and the graph store factory
     * and the dispatcher factory both reuse the same instance.
     */
    private val paymentRepo by lazy { PaymentRepoProvider.createPaymentRepo(requireContext()) }
    private val onDemandRepo by lazy { OnDemandProvider.provideOnDemandRepo(requireContext()) }
    private val vehicleRepo by lazy { VehicleInjectorUtils.getVehicleRepo(requireContext()) }
    private val gPayUtils by lazy { GPayUtils(false, requireContext(), DefaultNetworkModule.getGson()) }
    /**
     * The same router instance drives direct navigation from the edit actions in onCreateView, the
     * post-purchase navigation, and the dispatcher's own navigation.
     */
    private val router by lazy { OnDemandConfirmationRouter(findNavController()) }
    
    /**
     * This store is scoped to the onDemandGraph back stack entry, so other screens in that graph
     * share one OnDemandViewModel instance. The factory only runs if no instance exists yet for
     * the graph.
     */
    private val graphStore by navGraphViewModels<OnDemandViewModel>(NavDestinations.onDemandGraph) {
        ViewModelFactory(this, arguments) { _, _ ->
            OnDemandViewModel(onDemandRepo, vehicleRepo, paymentRepo)
        }
    }
    
    /**
     * This store is scoped to this fragment and holds the confirmation screen's own state,
     * separate from the graph-wide store.
     */
    private val localStore by viewModels<OnDemandConfirmationViewModel> {
        ViewModelFactory(this, arguments) { _, _ ->
            OnDemandConfirmationViewModel()
        }
    }

    
    /**
     * The dispatcher's factory reads localStore and graphStore, so creating the dispatcher also
     * creates both view models in their own scopes. Because it is a view model, the dispatcher and
     * all the collaborators captured below outlive configuration changes of this fragment.
     */
    private val dispatcher by viewModels<OnDemandConfirmationDispatcher> {
        ViewModelFactory(this, arguments) { _, _ ->
            val preferencesStore = this@OnDemandConfirmationFragment.requireContext()
                .getLegacyPreferences()
            // This purchase logger gets its own PMLocationProvider, separate from the one passed
            // as locationProvider further down.
            val useCase = OnDemandPurchaseLoggingUseCase(
                analyticsLogger,
                PMLocationProvider(requireContext())
            )
            // featureEnabled is true only when the stored time-remaining-reminder preference is on
            // and the REMOTE_EXTENSION_NOTIFICATION_WITH_BRAZE flag is enabled. If either is off,
            // the dispatcher receives false.
            OnDemandConfirmationDispatcher(
                localStateStore = localStore,
                globalStateStore = graphStore,
                paymentRepo = paymentRepo,
                vehicleRepo = vehicleRepo,
                onDemandRepo = onDemandRepo,
                purchaseFailureAnalyticsUseCase = OnDemandErrorLoggingUseCase(analyticsLogger),
                purchaseLoggingUseCase = useCase,
                vehicleChangeLoggingUseCase = OnDemandVehicleLoggingUseCase(analyticsLogger),
                paymentMethodChangeLoggingUseCase = OnDemandPaymentLoggingUseCase(analyticsLogger),
                notificationProvider = CompositeReminderScheduler(
                    requireContext(),
                    ConfigBehavior,
                    preferencesStore
                ),
                gpaySheetProviderInterface = PaymentLauncher(gPayUtils, requireActivity()),
                router = router,
                featureEnabled = preferencesStore.isTimeRemainingReminder() &&
                        ConfigBehavior.isFeatureEnabled(FeatureFlags.REMOTE_EXTENSION_NOTIFICATION_WITH_BRAZE),
                analyticsLogger = analyticsLogger,
                locationProvider = PMLocationProvider(requireContext())
            )
        }
    }

    /**
     * Converts the billing method chosen on another screen into an UpdatedPaymentMethod event.
     */
    private fun listenForPaymentUpdates(dispatch: (ConfirmationEvent) -> Unit) {
        // The listener is keyed by request key, so registering it again on each onCreateView
        // replaces the earlier one rather than adding a second one.
        setFragmentResultListener("selected_billing_method") { _, received ->
            val billing = received.getSerializable("billing_method") as BillingMethod
            dispatch(ConfirmationEvent.UpdatedPaymentMethod(billing))
        }
    }

    /**
     * The promo codes arrive as one comma-joined string stored under a serializable key. Splitting
     * it and converting to a set drops repeats, so "A,B,A" becomes {A, B}.
     */
    private fun listenForPromoCodesAdded(dispatch: (ConfirmationEvent) -> Unit) {
        setFragmentResultListener("add_zone_discounts_result") { _, bundle ->
            val codes = (bundle.getSerializable("zone_discounts_value") as String).split(",").toSet()
            dispatch(ConfirmationEvent.UpdatedPromoCodes(codes))
        }
    }

    /**
     * The value is read with a safe cast, so a bundle without a Vehicle under vehicle_value is
     * ignored and no event is sent. Only the vehicle's id is forwarded to the dispatcher.
     */
    private fun listenForVehicleUpdates(dispatch: (ConfirmationEvent) -> Unit) {
        setFragmentResultListener("selected_vehicle") { _, bundle ->
            (bundle.getSerializable("vehicle_value") as? Vehicle)?.let { vehicle ->
                dispatch(ConfirmationEvent.UpdatedVehicle(vehicle.vehicleId))
            }
        }
    }

    /**
     * Registers the result listeners, builds the action lambdas passed into the composable, and
     * returns a ComposeView that renders the dispatcher's state.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // All three listeners forward to the same dispatcher, so results from other screens and
        // taps on this screen pass through one event stream.
        listenForVehicleUpdates { event -> dispatcher.submitAction(event) }
        listenForPaymentUpdates { event -> dispatcher.submitAction(event) }
        listenForPromoCodesAdded { event -> dispatcher.submitAction(event) }
        // The vehicle and duration edits navigate directly through the router without sending an
        // event to the dispatcher.
        val editVehicleAction: () -> Unit = {
            router.navigateToListVehicles()
        }
        // Each of these lambdas submits a fixed ConfirmationEvent. The mapping from action to
        // event is decided entirely here, so changing which event a button sends only requires
        // editing this block.
        val addPromoCodeAction: () -> Unit = {
            dispatcher.submitAction(ConfirmationEvent.ConfirmPurchase)
        }
        val editDurationAction: () -> Unit = {
            router.navigateToEditDuration()
        }
        val editPaymentMethodAction: () -> Unit = {
            dispatcher.submitAction(ConfirmationEvent.CancelConfirmation)
        }
        // Both checkout paths log the same OnDemandSelectCompletePurchaseEvent before submitting
        // their event, so the analytics product event does not tell Google Pay apart from the
        // regular checkout.
        val completeCheckoutAction: () -> Unit = {
            analyticsLogger.logProduct(OnDemandSelectCompletePurchaseEvent())
            dispatcher.submitAction(ConfirmationEvent.RetryConfirmation)
        }
        val completeCheckoutWithGPayAction: () -> Unit = {
            analyticsLogger.logProduct(OnDemandSelectCompletePurchaseEvent())
            dispatcher.submitAction(ConfirmationEvent.RefreshConfirmation)
        }
        // These two lambdas open and close the vehicle confirmation dialog through state, by
        // sending ShowVehicleDialog with true or false.
        val addVehicleDialogStateAction: () -> Unit = {
            dispatcher.submitAction(ConfirmationEvent.ShowVehicleDialog(true))
        }
        val clearVehicleDialogStateAction: () -> Unit = {
            dispatcher.submitAction(ConfirmationEvent.ShowVehicleDialog(false))
        }
        // The variant config is read once per view creation, and that same instance is passed into
        // every recomposition of the screen.
        val abTestOptions = ConfirmationVariantConfig(ConfigBehavior)
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view's lifecycle owner is destroyed, which ties
            // it to the fragment view rather than to the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    // The initial value is null, so nothing is drawn until the dispatcher emits
                    // its first state.
                    val state = dispatcher.uiState.collectAsState(initial = null)
                    state.value?.let { confirmationViewState ->
                        OnDemandConfirmationScreen(
                            confirmationViewState = confirmationViewState,
                            abTestOptions = abTestOptions,
                            editVehicleAction = editVehicleAction,
                            addPromoCodeAction = addPromoCodeAction,
                            editDurationAction = editDurationAction,
                            editPaymentMethodAction = editPaymentMethodAction,
                            completeCheckoutAction = completeCheckoutAction,
                            completeCheckoutWithGPayAction = completeCheckoutWithGPayAction,
                            addVehicleDialogStateAction = addVehicleDialogStateAction,
                            clearVehicleDialogStateAction = clearVehicleDialogStateAction
                        )
                    }
                    // The effect restarts whenever wasPurchased changes. It acts only when
                    // wasPurchased becomes true, so a false value or a null state does nothing.
                    LaunchedEffect(state.value?.wasPurchased) {
                        if (state.value?.wasPurchased == true) {
                            // If the fragment is no longer attached to an activity, the
                            // post-purchase navigation is skipped.
                            activity?.let { activity ->
                                if (ConfigBehavior.isFeatureEnabled(FeatureFlag.MastercardSonicAnimationFlag) && state.value?.isMasterCard == true && state.value?.buttonInfo?.totalPrice != null) {
                                    navigateToDestinationSafely(R.id.mastercard_sonic_fragment)
                                } else {
                                    // Shows the success bottom sheet on the activity, then asks
                                    // the router to go to active sessions, passing 2000L.
                                    PaymentSuccessBottomDialogFragment.show(activity)
                                    router.navigateToActiveSessions(2000L)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Deprecated("")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        dispatcher.submitAction(ConfirmationEvent.ProcessGPayResponse(resultCode, data))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a zone in the shared graph state the screen has nothing to confirm, so it
        // navigates up. onCreate still finishes and the view is still created afterwards.
        if (graphStore.currentState.zone == null) {
            navigateUpSafely()
        }
    }

    /**
     * Lays out the confirmation details, the optional error section, the optional vehicle dialog
     * and a bottom-anchored purchase button. All data comes from confirmationViewState and all
     * side effects go through the lambdas it receives.
     */
    @Composable
    fun OnDemandConfirmationScreen(
        confirmationViewState: OnDemandConfirmationScreenViewState,
        abTestOptions: ConfirmationVariantConfig,
        editVehicleAction: () -> Unit,
        addPromoCodeAction: () -> Unit,
        editDurationAction: () -> Unit,
        editPaymentMethodAction: () -> Unit,
        completeCheckoutAction: () -> Unit,
        completeCheckoutWithGPayAction: () -> Unit,
        addVehicleDialogStateAction: () -> Unit,
        clearVehicleDialogStateAction: () -> Unit,
    ) {
        // Logs the screen-view event once for each distinct zone type, not on every recomposition,
        // and logs it again if the zone type changes.
        LaunchedEffect(graphStore.currentState.zone?.zoneType) {

            val zone = graphStore.currentState.zone

            // Logging is skipped when there is no zone or when its type is UNKNOWN.
            if (zone != null && zone.zoneType != ZoneType.UNKNOWN) {
                // Nullable values are converted with toString, so a missing price detail is sent
                // as the text "null" rather than being omitted. androidRefactoredFlow is always
                // "true".
                analyticsLogger.logProductWithParams(
                    ViewConfirmationScreenEvent(
                        parkingAmount = confirmationViewState.estimatedPriceDetails.details
                            ?.price?.value.toString(),
                        transactionFee = confirmationViewState.estimatedPriceDetails.details?.fee
                            .toString(),
                        paymentAmount = confirmationViewState.estimatedPriceDetails.details
                            ?.total?.value.toString(),
                        paymentMethod = confirmationViewState.paymentMethod.details.billingMethod.toString(),
                        signageCode = zone.signageCode,
                        parkingType = ParkingType.ZONE.value,
                        internalZoneCode = zone.internalZoneCode,
                        zoneLocationName = zone.locationName.toString(),
                        supplierId = zone.supplierId.toString(),
                        supplierName = zone.supplierName.toString(),
                        androidRefactoredFlow = "true"
                    )
                )
            }
        }
        Box(
            modifier = Modifier.background(color = AppTheme.colors.scheme.background).fillMaxSize(),
            content = {
                val scrollState = rememberScrollState()

                val selectPurchase = {
                    if (confirmationViewState.buttonInfo?.buttonStyle == PurchaseButtonStyle.GPAY) {
                        // The GPAY button style sends checkout through the Google Pay action. Any
                        // other style, or no button info at all, uses the regular checkout action.
                        completeCheckoutWithGPayAction()
                    } else {
                        completeCheckoutAction()
                    }
                }

                val onPurchaseClicked: () -> Unit = {
                    confirmationViewState.buttonInfo?.also { buttonInfo ->
                        if (!buttonInfo.isLoading) {
                            // The start-transaction event is logged only when a zone is present.
                            // Whether or not it is logged, the purchase action below still runs.
                            graphStore.currentState.zone?.let {
                                // Only coarse location permission is checked. Its result is passed
                                // to the log event as a flag, and it does not block the purchase.
                                val isHasLocationPermission = ContextCompat.checkSelfPermission(
                                    this@OnDemandConfirmationFragment.requireContext(),
                                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                                ) == PackageManager.PERMISSION_GRANTED

                                // This event carries the whole current view state, so the
                                // dispatcher can log the details as they are shown.
                                dispatcher.submitAction(
                                    ConfirmationEvent.LogStartZoneTransactionEvent(
                                        zone = it,
                                        hasLocationPermission = isHasLocationPermission,
                                        paymentMethod = confirmationViewState.paymentMethod.details
                                            .billingMethod.toString(),
                                        confirmationViewState = confirmationViewState
                                    )
                                )
                            }

                            // Clicks are ignored when button info is null or still loading, so a
                            // second tap during a purchase in progress does nothing.
                            when (abTestOptions.getPurchaseActionVariant()) {
                                // In the Dialog variant the click only opens the vehicle
                                // confirmation dialog, and checkout starts when that dialog's
                                // confirm action calls selectPurchase.
                                PurchaseActionVariant.Dialog -> {
                                    addVehicleDialogStateAction.invoke()
                                }

                                // In the Checkout variant the click goes straight to the
                                // GPay-or-regular choice made in selectPurchase.
                                PurchaseActionVariant.Checkout -> {
                                    selectPurchase.invoke()
                                }
                            }
                        }
                    }
                }

                Column(
                    modifier = Modifier
                        .testTag(tag = "confirmationColumn")
                        .verticalScroll(scrollState)
                        .padding(AppTheme.dims.contentPadding)
                        .background(color = AppTheme.colors.scheme.background)
                        .align(alignment = Alignment.Center)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(space = AppTheme.dims.contentPadding),
                    horizontalAlignment = Alignment.Start,
                    content = {
                        var errorPosition by remember { mutableStateOf(0f) }
                        confirmationViewState.error?.let {
                            // The remember call has no keys, so the CodedError built on the first
                            // composition of this error branch stays in place while the branch
                            // stays composed.
                            val errorState = remember {
                                derivedStateOf {
                                    CreationError.CodedError(
                                        message = it.message,
                                        code = it.code
                                    )
                                }
                            }
                            // Scroll to the error message once its position is known
                            LaunchedEffect(confirmationViewState) {
                                // The scroll runs again each time the view state changes while an
                                // error is shown. It uses the last measured error position, which
                                // is 0 until the error box has been laid out.
                                if (!errorPosition.isNaN()) {
                                    scrollState.animateScrollTo(errorPosition.toInt())
                                }
                            }
                            // Records the error box's vertical offset within the column, which is
                            // the value the scroll effect above reads.
                            Box(modifier = Modifier
                                .fillMaxWidth()
                                .onGloballyPositioned { coordinates ->
                                    errorPosition = coordinates.positionInParent().y
                                }
                            ) {
                                // The second argument is passed as null.
                                ErrorMessageSection(errorState.value, null)
                            }
                        }
                        LocationDetailsComponent(locationDetailsViewState = confirmationViewState.location)
                        VehicleDetailsComponent(
                            vehicleViewState = confirmationViewState.vehicle,
                            vehicleWarningVariant = abTestOptions.getVehicleWarningVariant(),
                            editVehicleAction = editVehicleAction
                        )
                        DurationDetailsComponent(
                            durationViewState = confirmationViewState.duration,
                            editDurationAction = editDurationAction,
                        )
                        PaymentMethodDetailsComponent(
                            paymentMethodViewState = confirmationViewState.paymentMethod,
                            editPaymentMethodAction = editPaymentMethodAction,
                        )
                        PriceDetailsDetailsComponent(
                            priceDetailsViewState = confirmationViewState.estimatedPriceDetails,
                            addPromoCodeAction = addPromoCodeAction
                        )

                        Spacer(
                            Modifier
                                .height(AppTheme.dims.endSpacing)
                                .testTag("confirmationEndSpacer")
                        )
                    }
                )

                if (abTestOptions.getPurchaseActionVariant() == PurchaseActionVariant.Dialog) {
                    // The dialog is composed only in the Dialog variant. Its confirm action is
                    // selectPurchase, so confirming goes through the same GPay-or-regular choice
                    // as a direct click, and changing vehicle uses the same navigation as the
                    // vehicle edit action.
                    ConfirmVehicleAlertDialogComponent(
                        state = confirmationViewState.dialogViewState,
                        clearStateAction = clearVehicleDialogStateAction,
                        changeVehicleAction = editVehicleAction,
                        completeCheckoutAction = selectPurchase
                    )
                }

                Box(
                    modifier = Modifier.align(Alignment.BottomCenter).padding(AppTheme.dims.contentPadding),
                    content = {
                        PurchaseButtonComponent(
                            viewState = confirmationViewState.buttonInfo,
                            completeCheckoutAction = onPurchaseClicked,
                            scrollState = scrollState
                        )
                    }
                )
            }
        )
    }
}
