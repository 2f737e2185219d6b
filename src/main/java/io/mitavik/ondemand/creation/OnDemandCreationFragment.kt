/*
 * Runs the on-demand parking creation screen: it builds the screen's view model, shows its state
 * through Compose, and turns user choices into navigation or scanner flows. State moves one way.
 * viewModel.sharedState feeds OnDemandScreen, which picks at most one dialog from dialogType and
 * wraps the screen content in a duration bottom sheet. User actions go back as CreationEvent
 * values through submitAction. One-shot effects from effectFlow open system settings or leave the
 * screen. Checkout goes through an optional restrictions dialog to determineNextScreen, which
 * picks a calendar, a duration picker, a scanner or ticket takeover. Takeover results come back
 * through onActivityResult or scanner callbacks and end on the confirmation screen or in an error
 * dialog.
 */
package io.mitavik.ondemand.creation

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.navGraphViewModels
import codescanner.CodeScanner
import codescanner.CodeScannerFactory
import codescanner.CodeScannerOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.MapsInitializer
import com.mitavik.location.PMLocationProvider
import directions.CalendarDirections
import directions.ParkingDurationDirections
import directions.ScanDirections
import app.errors.ErrorMessages
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.repo.mapException
import io.mitavik.api.utils.DisplayError
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.gatedbarcodescanner.TicketTakeoverActivity
import io.mitavik.googlecodescanner.ValidateTakeoverTicketWithGoogleUseCase
import io.mitavik.ondemand.R
import io.mitavik.ondemand.NavDestinations
import io.mitavik.ondemand.confirmation.logging.OnDemandPaymentLoggingUseCase
import io.mitavik.ondemand.confirmation.logging.OnDemandVehicleLoggingUseCase
import io.mitavik.ondemand.creation.components.renderDurationBottomSheet
import io.mitavik.ondemand.creation.components.renderFreeParkingDialog
import io.mitavik.ondemand.creation.components.renderRestrictionsDialog
import io.mitavik.ondemand.creation.components.renderSignageZonesDialog
import io.mitavik.ondemand.creation.components.renderTicketTakeoverErrorDialog
import io.mitavik.ondemand.creation.components.renderWrongLocationModalSection
import io.mitavik.ondemand.graph.OnDemandViewModel
import io.mitavik.repo.ondemand.data.source.remote.api.di.OnDemandProvider
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType
import io.mitavik.repo.payments.PaymentRepoProvider
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.vehicles.VehicleInjectorUtils
import io.mitavik.ui.fragment.BaseScreenFragment
import io.mitavik.utils.viewmodel.ViewModelFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import androidx.navigation.fragment.findNavController
import app.ui2.navigateToDestinationSafely
import app.ui2.navigateToDirectionsSafely
import app.ui2.navigateToDirectionsWithOptionsSafely
import takeover.TicketTakeoverRepoFactory
import app.theme.AppTheme
import app.zone.Restriction

/**
 * The class is marked ExperimentalMaterialApi because the modal bottom sheet state it uses comes
 * from an experimental Compose Material API.
 */
@ExperimentalMaterialApi
class OnDemandCreationFragment : BaseScreenFragment() {

    /**
     * Assigned in onCreate by initQrScanner, so scanCodeWithGoogle works only after onCreate;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var qrScanner: CodeScanner

    /**
     * The delegate is lazy, so the factory runs when viewModel is first read, which is in
     * onCreate; by then requireContext() is available.
     */
    internal val viewModel: OnDemandCreationViewModel by viewModels<OnDemandCreationViewModel>(
        factoryProducer = { viewModelFactory() }
    )

    /**
     * Builds the repositories, logging use cases and takeover validator once per factory call,
     * then returns a factory that combines them with the graph-scoped OnDemandViewModel.
     */
    private fun viewModelFactory(): ViewModelProvider.Factory {
        val vehicleRepo = VehicleInjectorUtils.getVehicleRepo(requireContext())
        val onDemandRepo = OnDemandProvider.provideOnDemandRepo(requireContext())
        val analytics = OnDemandVehicleLoggingUseCase(analyticsLogger)
        val examineAnalytics = OnDemandPaymentLoggingUseCase(analyticsLogger)
        val useCase = ValidateTakeoverTicketWithGoogleUseCase(
            TicketTakeoverRepoFactory.create(requireContext())
        )
        // The coarse location permission is read only once, when the factory is built, and is
        // passed in as the initial LoadInitialData event; granting the permission later does not
        // change that first event.
        val locationPermission =
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED

        // Scoped to the onDemandGraph back stack entry, so every screen in that graph shares one
        // OnDemandViewModel; the factory lambda runs only if no instance exists yet.
        val onDemandViewModel by navGraphViewModels<OnDemandViewModel>(NavDestinations.onDemandGraph) {
            ViewModelFactory(this, arguments) { _, _ ->
                OnDemandViewModel(
                    onDemandRepo,
                    vehicleRepo,
                    PaymentRepoProvider.createPaymentRepo(requireContext())
                )
            }
        }

        // The first lambda argument is ignored; the second is the dispatcher, which is passed
        // straight to the view model.
        return ViewModelFactory(this, arguments) { _, dispatcher ->
            val pmLocationProvider = PMLocationProvider(requireContext())
            OnDemandCreationViewModel(
                onDemandRepo,
                onDemandViewModel,
                DefaultNetworkModule.getNetworkConfigProvider(requireContext()),
                analytics,
                examineAnalytics,
                analyticsLogger,
                pmLocationProvider,
                useCase,
                CreationEvent.LoadInitialData(locationPermission),
                dispatcher,
            )
        }
    }

    @Composable
    internal fun OnDemandScreen(viewModel: OnDemandCreationViewModel) {
        // Keeps the State object rather than its value, so OnDemandScreenEvents and the content
        // can read the latest state later, not a copy taken at composition time.
        val viewStateHolder = viewModel.sharedState
            .collectAsState()
        val viewState by viewStateHolder
        val scope = rememberCoroutineScope()
        val sheetState = rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            skipHalfExpanded = true
        )
        val scrollState = rememberScrollState()
        // Starts at 1.0f and survives recomposition; since it uses plain remember, it is reset
        // when the composition is recreated.
        val persistedMapHeight = remember {
            mutableStateOf(1.0f)
        }

        // Created once per composition, so the handlers keep the first viewStateHolder, scope,
        // sheet and scroll state; each of these is stable for the life of the composition.
        val events = remember {
            OnDemandScreenEvents(
                viewModel,
                viewStateHolder,
                this,
                scope,
                sheetState,
                scrollState
            )
        }
        //show or hide the bottom sheet when the zone rate or the dialog changes
        LaunchedEffect(viewState.sharedData.zone?.parkInfo?.durationValue, viewState.dialogType, viewState.autoSelectTimeBlock) {
            // A change to any key cancels the running coroutine and starts a new one. For example,
            // choosing a zone that has duration options auto-shows the sheet, while clearing the
            // zone hides it.
            if (viewState.sharedData.zone?.parkInfo?.durationValue != null) {
                autoShowDurationSheet(sheetState, viewStateHolder)
            } else {
                sheetState.hide()
            }
        }

        // Restarts the zone-selection observer whenever the zone type changes, and cancels the
        // previous run first.
        LaunchedEffect(viewState.sharedData.zone?.zoneType) {
            observeZoneSelection(viewStateHolder, viewModel, this@OnDemandCreationFragment)
        }

        //if we are able to successfully takeover a spot.
        LaunchedEffect(viewState.ticketScanned) {
            // The effect is keyed on the flag, so it navigates only when ticketScanned changes and
            // is true.
            if (viewState.ticketScanned) {
                handleSuccessfulTicketTakeover()
            }
        }

        // Only one dialog is shown at a time, chosen from dialogType; types not listed here render
        // nothing.
        when (viewState.dialogType) {
            CreationDialogType.SIGNAGE_ZONES ->
                renderSignageZonesDialog(
                    viewState.signageZones,
                    events.zoneSelectedAction
                ) { viewModel.submitAction(CreationEvent.ModalDismissed) }
            CreationDialogType.FREE_PARKING -> {
                renderFreeParkingDialog(viewState.sharedData.currentSession.duration) {
                    viewModel.submitAction(CreationEvent.ModalDismissed)
                }
            }
            CreationDialogType.RESTRICTIONS -> {
                // If restrictions is null, no dialog appears even though the dialog type is
                // RESTRICTIONS.
                viewState.zoneAdditions?.restrictions?.let {
                    // On confirm, navigation starts first and the dialog is dismissed afterwards;
                    // dismissing without confirming only clears the dialog.
                    renderRestrictionsDialog(
                        restrictions = it,
                        onConfirm = {
                            determineNextScreen(
                                viewState.isLoggedIn,
                                viewState.sharedData.zone!!.internalZoneCode,
                                viewState.sharedData.zone?.zoneType ?: ZoneType.UNKNOWN
                            )
                            viewModel.submitAction(CreationEvent.ModalDismissed)
                        },
                        onDismiss = { viewModel.submitAction(CreationEvent.ModalDismissed) }
                    )
                }
            }
            CreationDialogType.TICKET_TAKEOVER_ERROR -> {
                val state = viewState.error
                // Only a TicketTakeoverError is rendered; any other error state leaves this dialog
                // type empty.
                if (state is CreationError.TicketTakeoverError) {
                    when (val error = state.displayError) {
                        is DisplayError.SingleButtonAlert -> renderTicketTakeoverErrorDialog(
                            title = error.title,
                            text = error.message,
                            positiveButton = error.positiveButton,
                            onConfirm = { viewModel.submitAction(CreationEvent.ModalDismissed) }
                        )
                        is DisplayError.DualButtonAlert -> renderTicketTakeoverErrorDialog(
                            title = error.title,
                            text = error.message,
                            dismissButtonLabel = error.negativeButton,
                            positiveButton = error.positiveButton,
                            onDismissButtonClick = { viewModel.submitAction(CreationEvent.ModalDismissed) },
                            onConfirm = {
                                viewModel.submitAction(CreationEvent.ModalDismissed)
                                if (error.errorCode == "MD-1001") {
                                    // For this one error code, confirm reopens ticket takeover for
                                    // the same zone; for any other code it continues to the screen
                                    // determineNextScreen picks.
                                    openTicketTakeover(viewState.sharedData.zone!!.internalZoneCode)
                                } else {
                                    determineNextScreen(
                                        viewState.isLoggedIn,
                                        viewState.sharedData.zone!!.internalZoneCode,
                                        viewState.sharedData.zone?.zoneType ?: ZoneType.UNKNOWN
                                    )
                                }
                            }
                        )
                        else -> Unit
                    }
                }
            }
            CreationDialogType.LOCATION_WARNING -> {
                // Kotlin's toString on a null receiver returns the text "null", so these three
                // values are never null even when no zone is selected.
                val networkId = viewState.sharedData.zone?.locationName.toString()
                val zoneId = viewState.sharedData.zone?.internalZoneCode.toString()
                val proxySource = viewState.sharedData.zone?.signageCode.toString()

                // The first two callbacks submit the continue event and the third submits the
                // cancel event, each with the same zone, signage and location values.
                renderWrongLocationModalSection(
                    proxySource,
                    networkId,
                    {
                        viewModel.submitAction(
                            CreationEvent.WrongLocationModalContinueTapped(
                                zoneId,
                                proxySource,
                                networkId
                            )
                        )
                    },
                    {
                        viewModel.submitAction(
                            CreationEvent.WrongLocationModalContinueTapped(
                                zoneId,
                                proxySource,
                                networkId
                            )
                        )
                    },
                    {
                        viewModel.submitAction(
                            CreationEvent.WrongLocationModalCancelTapped(
                                zoneId,
                                proxySource,
                                networkId
                            )
                        )
                    }
                )
            }
            else -> Unit
        }
        //update the duration/ price bottom sheet
        renderDurationBottomSheet(
            sheetState,
            viewState.sharedData.zone?.parkInfo?.durationValue,
            { duration, optionId -> events.durationPickedAction(duration, optionId) }
        ) {
            // The screen content is the sheet's background; it receives this fragment so that its
            // checkout action can reach onCheckoutClick.
            OnDemandScreenContent(
                scrollState,
                events,
                viewStateHolder,
                this@OnDemandCreationFragment,
                persistedMapHeight,
                viewModel
            ).Content()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Maps SDK is initialised only when Play services reports SUCCESS; otherwise map setup
        // is skipped.
        if (isGooglePlayServiceAvailable()) {
            MapsInitializer.initialize(requireContext())
        }

        // Collection starts in onCreate on the fragment's lifecycleScope and runs only while the
        // fragment is at least STARTED. Effects are handled while the fragment is visible and
        // collection stops below that state.
        viewModel.effectFlow
            .onEach { handleEffect(it) }
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .launchIn(lifecycleScope)

        // Created here so the scanner exists before any composable can trigger scanCodeWithGoogle.
        initQrScanner()

        // The result keys must match the keys used by the vehicle and billing selection screens,
        // or these listeners never fire.
        setFragmentResultListener("selected_vehicle") { _, bundle ->
            handleVehicleResult(bundle)
        }

        setFragmentResultListener("selected_billing_method") { _, bundle ->
            handlePaymentResult(bundle)
        }

        (activity as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // The composition is disposed with the fragment's view lifecycle, so a recreated view gets
        // a fresh composition while the fragment-scoped view model survives.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            AppTheme {
                OnDemandScreen(viewModel)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume, including the first, submits BackPressed to the view model.
        viewModel.submitAction(CreationEvent.BackPressed)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 55 is the request code that openTicketTakeover passes to startActivityForResult, and 200
        // is the result code treated as success. For any other result code the error is read from
        // the "TTEC" extra; if that extra is missing, or the fragment is detached, nothing
        // happens.
        if (requestCode == 55) {
            if (resultCode == 200) {
                handleSuccessfulTicketTakeover()
            } else {
                val activity = activity ?: return
                val error =
                    data?.extras?.getParcelable<io.mitavik.utils.loading.Error>("TTEC")
                error?.let {
                    handleFailedTicketTakeover(activity, it)
                }
            }
        }
    }

    private fun handleVehicleResult(bundle: Bundle) {
        // The safe cast yields null if the extra is missing or of another type, and then no event
        // is sent. A newly added vehicle is sent whole so it can be added, while an existing one
        // is selected by vehicleId.
        val vehicle = bundle.getSerializable("vehicle_value") as? Vehicle
        val shouldFetchVehicles = bundle.getBoolean("vehicle_added")

        vehicle?.let {
            viewModel.submitAction(
                if (shouldFetchVehicles) CreationEvent.AddNewSelectedVehicle(vehicle)
                else CreationEvent.SetSelectedVehicle(vehicle.vehicleId)
            )
        }
    }

    private fun handlePaymentResult(bundle: Bundle) {
        // The same safe-cast rule applies: a missing or mistyped billing method leaves the
        // selection unchanged.
        val billingMethod =
            bundle.getSerializable("billing_method") as? BillingMethod

        billingMethod?.let {
            viewModel.submitAction(CreationEvent.AddNewSelectedBillingMethod(billingMethod))
        }
    }

    private fun initQrScanner() {
        // barcode format flags
        val options =
            CodeScannerOptions.Builder()
                .setFormats(256, 16)
                .build()
        qrScanner = CodeScannerFactory.create(requireContext(), options)
    }

    private fun isGooglePlayServiceAvailable(): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(requireContext())
        return result == ConnectionResult.SUCCESS
    }

    internal fun onCheckoutClick(
        isAutosubscribeEnabled: Boolean,
        ttizc: String,
        zoneType: ZoneType,
        restrictions: List<Restriction>?,
    ) {
        // A null or empty list goes straight to determineNextScreen; any restriction first shows
        // the restrictions dialog, whose confirm button then calls determineNextScreen.
        if (!restrictions.isNullOrEmpty()) {
            viewModel.submitAction(CreationEvent.SetDialog(CreationDialogType.RESTRICTIONS))
        } else {
            determineNextScreen(isAutosubscribeEnabled, ttizc, zoneType)
        }
    }

    private fun determineNextScreen(
        isAutosubscribeEnabled: Boolean,
        ttizc: String,
        zoneType: ZoneType,
    ) {
        // Example: passing false opens the calendar modal whatever the zone type. Passing true
        // with STARTSTOP or START_DURATION opens the duration modal. Types not listed, such as
        // UNKNOWN, do nothing.
        if (!isAutosubscribeEnabled) {
            navigateToDirectionsSafely(CalendarDirections.getActionToModal())
        } else
            when (zoneType) {
                ZoneType.STARTSTOP ->
                    navigateToDirectionsSafely(ParkingDurationDirections.getActionToModal())
                ZoneType.START_DURATION -> navigateToDirectionsSafely(ParkingDurationDirections.getActionToModal())
                ZoneType.AMANO -> openAmano()
                ZoneType.EVAL -> openEval()
                ZoneType.TICKET_TAKEOVER -> {
                    openTicketTakeover(ttizc)
                }
                else -> {}
            }
    }

    private fun openAmano() {
        navigateToDestinationSafely(R.id.action_view_amano)
    }

    private fun openEval() {
        // Eval scanning opens with argument 0, and only after the camera permission is granted.
        requestCameraPermissionAndDo(object : PermissionGrantedListener {
            override fun onPermissionGranted() = navigateToDirectionsSafely(ScanDirections.actionToEval(0))
        })
    }

    private fun openTicketTakeover(ttizc: String) {
        // The feature flag picks the scanner: the Google scanner path requests no camera
        // permission here, while the in-app activity path requests it first.
        if (ConfigBehavior.isFeatureEnabled(FeatureFlags.GOOGLE_BARCODE_SCANNER_ENABLED)) {
            scanCodeWithGoogle(ttizc)
        } else {
            requestCameraPermissionAndDo(object : PermissionGrantedListener {
                override fun onPermissionGranted() {
                    // The zone code goes in the "TTIZC" extra, and request code 55 routes the
                    // result back into onActivityResult.
                    val intent = Intent(requireActivity(), TicketTakeoverActivity::class.java)
                    intent.putExtra("TTIZC", ttizc)
                    startActivityForResult(intent, 55)
                }
            })
        }
    }

    private fun scanCodeWithGoogle(ttizc: String) {
        // A successful scan sends the zone code and barcode to the view model; a failure is mapped
        // to an Error and shown through the same handler the activity path uses.
        qrScanner.startScan()
            .addOnSuccessListener { barcode ->
                viewModel.submitAction(CreationEvent.CodeScanned(ttizc, barcode))
            }
            .addOnFailureListener {
                handleFailedTicketTakeover(requireActivity(), it.mapException())
            }
    }

    private fun goToPermissionsScreen() {
        // Opens this app's system details page so the user can change its permissions by hand.
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", requireContext().packageName, null)
        )
        startActivity(intent)
    }

    private fun goToGpsSettingsScreen() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        startActivity(intent)
    }

    // The view model sends these on its LoadingState effect channel: Idle is the wrong location,
    // Loading the disabled permissions, Confirmation the GPS off.
    private fun handleEffect(effect: LoadingState) {
        // Idle pops the back stack up to and including this screen, which leaves the creation
        // flow.
        when (effect) {
            is LoadingState.Loading -> goToPermissionsScreen()
            is LoadingState.Confirmation -> goToGpsSettingsScreen()
            is LoadingState.Idle -> findNavController().popBackStack(R.id.onDemandCreationScreen, true)
        }
    }

    /**
     * navigate to take-over confirmation screen if the take-over was successful
     * */
    private fun handleSuccessfulTicketTakeover(){
        // popUpTo with inclusive set removes this screen, so pressing back on the confirmation
        // screen does not return here.
        navigateToDirectionsWithOptionsSafely(
            ScanDirections.actionToTakeoverConfirmation(),
            NavOptions.Builder().setPopUpTo(R.id.onDemandCreationScreen, true)
                .build()
        )
    }

    /** Error handling
     * */
    private fun handleFailedTicketTakeover(context: Context, error: io.mitavik.utils.loading.Error) {
        // Dual- and single-button alerts become the TICKET_TAKEOVER_ERROR dialog state, rendered
        // in OnDemandScreen. A TitleMessageError appears as a toast showing the raw error's
        // message, and any other display type is ignored.
        val display = ErrorMessages.getDisplayError(context, error)
        when (display) {
            is DisplayError.DualButtonAlert -> viewModel.submitAction(
                CreationEvent.SetErrorDialog(CreationDialogType.TICKET_TAKEOVER_ERROR, CreationError.TicketTakeoverError(display))
            )
            is DisplayError.SingleButtonAlert -> viewModel.submitAction(
                CreationEvent.SetErrorDialog(CreationDialogType.TICKET_TAKEOVER_ERROR, CreationError.TicketTakeoverError(display))
            )
            is DisplayError.TitleMessageError -> Toast.makeText(context, error.message, Toast.LENGTH_LONG).show()
            else -> {}
        }
    }

    companion object
}
