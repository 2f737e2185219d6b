/*
 * Shows one on-demand parking zone and leads the user to a priced duration, a gated-garage entry
 * or a start/stop session. onViewCreated builds the transition scenes, then setupVehiclePayment
 * loads vehicles and billing methods and requests the zone for the chosen vehicle. The zone result
 * handled in onZoneDetailInfoSuccess is stored in parkViewModel, and initInformation picks scenes
 * by login state, garage type and any parking-not-allowed reason. Picking a duration in the bottom
 * sheet loads promotions and then the price, whose callback enables the continue button. Most
 * state is shared through parkViewModel's active request, which the confirmation and gated screens
 * opened from here also read.
 */
package com.mitavik.android.client.fragment

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import adapters.AmenitiesAdapter
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Scene
import androidx.transition.Transition
import androidx.transition.TransitionInflater
import androidx.transition.TransitionManager
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.MarkerOptions
import com.mitavik.android.client.NavigationDirections
import com.mitavik.android.client.R
import com.mitavik.android.client.api.dataobjects.AmenitiesJSON
import com.mitavik.android.client.api.dataobjects.AmentityRestrictionResponse
import com.mitavik.android.client.api.dataobjects.RestrictionsJSON
import com.mitavik.android.client.api.repo.AmenityRestrictionRepo
import com.mitavik.android.client.api.repo.MitaVikRepo
import com.mitavik.android.client.databinding.ActivityOnDemandZoneInfoBinding
import com.mitavik.android.client.fragment.payments.PaymentsBottomSheet
import com.mitavik.android.features.utils.exceptions.NonExistentSupplierIdOrInternalZoneException
import com.mitavik.location.LocationProvider
import com.mitavik.location.PMLocationProvider
import com.mitavik.ondemand.legacy.api.ParkingZonePriceUnauthenticatedResponse
import com.mitavik.ondemand.legacy.api.ZoneResponse
import com.mitavik.vehicles.views.VehicleRadioGroup
import app.deeplink.EntryLinks
import app.errors.ErrorMessages
import io.mitavik.analytics.constants.ParkingType
import io.mitavik.analytics.constants.ZoneSelectMethod
import io.mitavik.api.shared.models.GpsPoints
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.models.zone.ParkingZonePriceResponse
import io.mitavik.api.shared.models.zone.PromotionCode
import io.mitavik.api.shared.models.zone.TimeBlock
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.api.utils.DisplayError
import io.mitavik.api.utils.DurationOptionsSelection
import io.mitavik.api.utils.DurationUtil
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.gatedbarcodescanner.TicketTakeoverActivity
import io.mitavik.map.ui.zone.LocationType
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.util.BillingMethodQueries
import io.mitavik.ui.components.ImageResourceHolder
import io.mitavik.ui.fragment.BaseScreenFragment
import io.mitavik.ui.view.ActiveSessionTime
import io.mitavik.utils.extensions.viewBinding
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.callbacks.ConfirmationListener
import app.callbacks.MultipleZoneCallback
import app.callbacks.ParkingZonePriceCallback
import app.callbacks.PromotionCodesCallback
import app.callbacks.ZoneDetailCallback
import logging.Logger2
import app.map.zone.ZonePinBitmapGenerator
import marketingevents.EventProperty
import marketingevents.MarketingEvent
import marketingevents.logTicketTakeover
import app.ui2.navigateToDeepLinkSafely
import app.ui2.navigateToDirectionsSafely
import app.ui2.navigateWithArgsSafely
import app.ui2.popBackStack2
import app.analytics.events.OnDemandZoneDetailSelectAcctSelectionEvent
import app.analytics.events.OnDemandZoneDetailSelectConfirmDurationEvent
import payment.options.buildOptions
import payment.options.getCardDisplayName
import ui.viewholder.PaymentMethodViewHolder
import productevents.ChangeDurationEvent
import app.analytics.events.OnDemandZoneDetailRestoreInstanceStateEvent
import app.analytics.events.OnDemandZoneDetailSelectAddNewVehicleEvent
import app.analytics.events.OnDemandZoneDetailSelectChangeDurationEvent
import productevents.ShowMoreVehiclesEvent
import productevents.VehicleChangedEvent
import productevents.ViewEvent
import app.analytics.events.ZoneDetailConfirmProceedEvent
import app.theme.AppTheme2
import tuples.DoublePair
import app.parking.notifications.NetworkUtils
import app.ixrelix.VehicleHelper
import app.zonedetails.DurationBottomSheet

/**
 * The fragment implements every callback its async calls need, so each request below passes the
 * fragment itself and results come back to the overrides further down.
 */
@Suppress("DEPRECATION")
class OnDemandZoneDetailInfoFragment :
    AppBaseFragment(),
    OnMapReadyCallback,
    ZoneDetailCallback,
    MultipleZoneCallback,
    DurationBottomSheet.OnTimeChosenListener,
    ParkingZonePriceCallback,
    PaymentMethodViewHolder.PaymentClickListener,
    ConfirmationListener {

    /**
     * Each scene swaps a layout into statusContainer or vehicleStatusContainer; entering a scene
     * replaces whichever scene currently fills the same container. All are built in onViewCreated,
     * and their enter actions set in setupOnSceneEnterEvents look up views inside the newly
     * inflated layout.
     */
    private lateinit var emptyVehicleScene: Scene
    private lateinit var vehicleScene: Scene
    private lateinit var amanoScene: Scene
    private lateinit var selectDurationScene: Scene
    /**
     * Fade transition used when initInformation moves to the no-parking-allowed scene.
     */
    private lateinit var sceneTransition: Transition
    private lateinit var noParkingAllowedScene: Scene
    private lateinit var startStopScene: Scene
    private lateinit var paymentNotAccpetedScene: Scene
    private lateinit var evalScene: Scene

    /**
     * These duration and price views exist only inside the select-duration layout and are assigned
     * by its enter action, so predefinedChosen, timeChosen and the price callbacks need
     * selectDurationScene to have been entered first.
     */
    private lateinit var parkingLabelPrice: TextView
    private lateinit var durationContainer: ConstraintLayout
    private lateinit var activeSessionTime: ActiveSessionTime
    private lateinit var selectLabelGroup: Group
    private lateinit var selectDuration: TextView
    private lateinit var priceLoader: ProgressBar
    private lateinit var parkingRow: ConstraintLayout
    private lateinit var scrollView: ScrollView
    private lateinit var continueButton: Button
    /**
     * Assigned only by the no-parking-allowed scene's enter action; code that writes their text
     * enters that scene first.
     */
    private lateinit var noParkingTitle: TextView
    private lateinit var noParkingMessage: TextView

    /**
     * Both lists stay empty until setupVehiclePayment fills them. The vehicle scene builds its
     * radio buttons from vehicles, and the payment button chooses between payment management and
     * the bottom sheet based on whether billingMethods is empty.
     */
    private var billingMethods: List<BillingMethod> = listOf()
    private var vehicles: List<Vehicle> = listOf()

    /**
     * Camera position computed in initInformation at zoom 17, keeping the map's current tilt and
     * bearing.
     */
    private var position: CameraPosition? = null
    /**
     * Null until onMapReady runs; initInformation skips the pin and camera move while it is still
     * null.
     */
    private var googleMap: GoogleMap? = null

    /**
     * Navigation arguments; their internalZoneCode is the one handed to the ticket takeover
     * activity.
     */
    val args: OnDemandZoneDetailInfoFragmentArgs by navArgs()
    private lateinit var internalZoneCode: String

    /**
     * Created by authorizedUserFlow or unAuthorizedUserFlow when a duration is needed; the
     * duration row's click listener reuses this instance.
     */
    private lateinit var zoneDetailBottomDialogFragment: DurationBottomSheet
    private var options: List<DurationOptionsSelection> = listOf()
    private lateinit var bitmapGenerator: ZonePinBitmapGenerator
    /**
     * Set by setHeaderInfo from parkViewModel's zone. Every other read relies on setHeaderInfo
     * having run first, which initInformation and onZoneDetailInfoError do at their start.
     */
    private lateinit var currentZone: Zone

    /**
     * Wraps the same amenities list instance that showLessAmenities and showMoreAmenities mutate
     * in place before notifying it.
     */
    lateinit var amenitiesAdapter: AmenitiesAdapter
    private var totalPrice: BigDecimal? = null

    /**
     * amenities is the visible list, cut to AMENITIES_LIST_SIZE when collapsed; restrictions holds
     * loaded restrictions with a non-blank code, and while it is non-empty every continue path
     * shows the restrictions dialog first.
     */
    private var amenities = arrayListOf<AmenitiesJSON>()
    private var restrictions = arrayListOf<RestrictionsJSON>()

    /**
     * Full list of amenities with a non-blank code, kept so the collapsed list can be expanded
     * again.
     */
    private var amenitiesLongList = arrayListOf<AmenitiesJSON>()
    /**
     * Set once the eval scene is entered, making decideOptions and the restrictions dialog take
     * the gated path.
     */
    private var isGatedContinue = false
    /**
     * Set when the user accepts the restrictions dialog for a gated zone, so the following
     * openGatedParking call proceeds instead of asking again; that call clears it.
     */
    private var restrictionsAccepted = false
    /**
     * Remembered across re-entries of the vehicle scene so rebuilt radio buttons are added in
     * their expanded state.
     */
    private var showMoreButtonClicked = false
    /**
     * Set in initInformation for already-parked and conflicting-session reasons and passed to the
     * radio group when the selected vehicle's button is disabled.
     */
    private var vehicleHasError = false

    private lateinit var paymentBottomSheet: PaymentsBottomSheet
    /**
     * Starts false; authorizedUserFlow reads it for new-style garages to choose the
     * payment-not-accepted scene over the eval scene.
     */
    private var shouldShouldPaymentNotAccepted = false

    /**
     * decideOptions delegates to this listener; by default it is the fragment, so the
     * showRestrictions, openGatedParking and continueConfirmation overrides below handle the
     * click.
     */
    private var continueHandler: ConfirmationListener = this

    /**
     * Compose state read by the payment methods compose view; initInformation writes the zone's
     * accepted payment options here, and each write recomposes the views that read it.
     */
    internal var paymentMethods: MutableState<List<ImageResourceHolder>> = mutableStateOf(listOf())

    private lateinit var showMoreVehiclesButton: ToggleButton

    /**
     * Assigned from the inflated layout in onCreateView.
     */
    var binding: ActivityOnDemandZoneInfoBinding by viewBinding()

    private lateinit var locationProvider: LocationProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needs a context, so it is built here; initInformation uses it to draw the zone pin on
        // the map.
        bitmapGenerator = ZonePinBitmapGenerator(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without a parent; the returned root is the fragment's view.
        binding = ActivityOnDemandZoneInfoBinding.inflate(inflater)
        // Location provider used to get city and state for the marketing event logged after a
        // ticket takeover succeeds.
        locationProvider = PMLocationProvider(requireContext())
        return binding.root
    }

    /**
     * Turns the map into a static preview with no toolbar and no gestures. If the zone arrives
     * before this runs, initInformation finds googleMap null and draws no pin.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.uiSettings.setMapToolbarEnabled(false)
        googleMap.uiSettings.setAllGesturesEnabled(false)
        this.googleMap = googleMap
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logs an analytics event when the view is being recreated from saved state.
        if (savedInstanceState != null) {
            analyticsLogger.logProduct(OnDemandZoneDetailRestoreInstanceStateEvent())
        }
        // Without an internal zone code on the active request, nothing below runs and the screen
        // stays as inflated.
        if (parkViewModel.getActiveRequest().internalZoneCode == null) return
        internalZoneCode = args.internalZoneCode
        // The coroutine it launches waits for the started state, which comes after onViewCreated
        // returns, so the scenes built below exist before its zone request goes out.
        setupVehiclePayment()
        // Clears any duration from an earlier visit; both user flows open the duration sheet only
        // when this reads zero, and otherwise re-price the stored duration.
        parkViewModel.getActiveRequest().setDurationInMinutes(0)
        continueButton = view.findViewById(R.id.continue_button)
        // The button itself always routes through decideOptions; some scenes also set their own
        // click listener on the button's container.
        continueButton.setOnClickListener { decideOptions() }
        scrollView = view.findViewById(R.id.scrollview)
        // The `!!` throws if the transition resource cannot be inflated.
        sceneTransition = TransitionInflater.from(view.context).inflateTransition(R.transition.fade)!!
        // Scenes for statusContainer show the payment, gate, duration, no-parking and start/stop
        // lines; the two vehicle scenes share vehicleStatusContainer, so a vehicle line and a
        // status line can be visible together.
        paymentNotAccpetedScene =
            Scene.getSceneForLayout(binding.content.statusContainer, R.layout.payment_method_not_accepted, view.context)
        evalScene = Scene.getSceneForLayout(binding.content.statusContainer, R.layout.eval_status_line, view.context)
        emptyVehicleScene =
            Scene.getSceneForLayout(binding.content.vehicleStatusContainer, R.layout.car_status_line_no_car, view.context)
        vehicleScene = Scene.getSceneForLayout(binding.content.vehicleStatusContainer, R.layout.car_status_line, view.context)
        amanoScene =
            Scene.getSceneForLayout(binding.content.statusContainer, R.layout.amano_status_line, view.context)
        selectDurationScene = Scene.getSceneForLayout(
            binding.content.statusContainer,
            R.layout.select_status_line, view.context
        )
        noParkingAllowedScene = Scene.getSceneForLayout(
            binding.content.statusContainer,
            R.layout.no_parking_allowed_status_line, view.context
        )
        startStopScene =
            Scene.getSceneForLayout(binding.content.statusContainer, R.layout.start_stop_status_line, view.context)
        // Runs after every scene exists, because it attaches enter actions to each of them.
        setupOnSceneEnterEvents(savedInstanceState, view)

        binding.content.paymentMethodsComposeView.setContent {
            AppTheme2.ProvideTheme {
                // The content object receives this fragment.
                PaymentMethodsContent(this).renderPaymentMethods()
            }
        }
        // Wires the zone toolbar to the activity's host navigation controller, using the graph to
        // decide which destinations show the up arrow. It is skipped when the fragment has no
        // activity.
        activity?.let { activity ->
            val navController = Navigation.findNavController(
                activity,
                R.id.nav_host_fragment
            )

            val appBarConfiguration = AppBarConfiguration
                .Builder(navController.graph)
                .build()

            NavigationUI.setupWithNavController(
                binding.zoneToolbarLayout.zoneSpaceToolbar,
                navController,
                appBarConfiguration
            )
        }
    }

    /**
     * Used to set what should happen when scenes are entered.
     */
    private fun setupOnSceneEnterEvents(savedInstanceState: Bundle?, view: View) {
        // MapView needs the lifecycle forwarded; getMapAsync later calls onMapReady on this
        // fragment.
        binding.content.zoneMapView.onCreate(savedInstanceState)
        binding.content.zoneMapView.getMapAsync(this)
        // Relabels the continue button for gate opening. Index 0 of garageImplementations is read
        // without a bounds check; the flows enter this scene only after checking that list is
        // non-empty, and the gate opens only when parkViewModel allows it.
        amanoScene.setEnterAction {
            val continueButtoncontainer = view.findViewById<ConstraintLayout>(R.id.continueButtoncontainer)
            continueButton.text = getString(R.string.open_gate_button_label)
            continueButtoncontainer.setOnClickListener {
                val gated = currentZone
                if (parkViewModel.canOpenGate()) openGatedParking(
                    gated.garageImplementations!![0],
                    gated.isNewGarageImplementation
                )
            }
        }
        selectDurationScene.setEnterAction {
            // These views come from the duration layout that has just been inflated, which is why
            // they are bound here rather than in onViewCreated.
            parkingLabelPrice = view.findViewById(R.id.parking_total_price_label)
            durationContainer = view.findViewById(R.id.activeSessionTimeContainer)
            activeSessionTime = view.findViewById(R.id.activeSessionTime)
            selectLabelGroup = view.findViewById(R.id.label_container)
            selectDuration = view.findViewById(R.id.select_label)
            priceLoader = view.findViewById(R.id.priceLoader)
            parkingRow = view.findViewById(R.id.parkingRow)

            // Stays hidden until a price arrives in onSuccess or onUnauthSuccess.
            continueButton.visibility = View.GONE
            durationContainer.setOnClickListener {
                // Skips showing the sheet again while it is already on screen.
                if (!zoneDetailBottomDialogFragment.isVisible) {
                    analyticsLogger.logProduct(ChangeDurationEvent())
                    val fm = activity?.supportFragmentManager
                    fm?.let { zoneDetailBottomDialogFragment.show(it, "zone bottom") }
                }
            }
        }

        emptyVehicleScene.setEnterAction {
            // Shown when the user has no vehicles; it opens vehicle management with vehicleMode 0.
            val addNewVehicle = view.findViewById<ConstraintLayout>(R.id.addNewVehicle)
            addNewVehicle.setOnClickListener {
                analyticsLogger.logProduct(OnDemandZoneDetailSelectAddNewVehicleEvent())
                findNavController().navigateWithArgsSafely(R.id.action_active_session_to_vehicle_management,
                    bundleOf("vehicleMode" to 0)
                )
            }
        }

        vehicleScene.setEnterAction {
            // Radio buttons are rebuilt on every entry. Each button takes its vehicle's id as its
            // view id, so check() and checkedId in the listener map straight back to a vehicle.
            val viewParkingRadioGroup =
                view.findViewById<View>(R.id.parkingVehicleRadioGroup) as VehicleRadioGroup
            showMoreVehiclesButton = view.findViewById(R.id.show_more_vehicle_btn)
            val addNewVehicleCarStatusBtn = view.findViewById<Button>(R.id.carStatusLogoAdd)
            for (vehicle in vehicles) {
                val button = RadioButton(requireContext())
                button.layoutParams =
                    RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                val unknownVehicle = getString(R.string.unknown_vehicle)
                button.text = vehicle.getDescription(unknownVehicle, vehicle)
                button.id = vehicle.vehicleId
                viewParkingRadioGroup.addChildView(button, showMoreButtonClicked)
            }
            // Checks the chosen vehicle; when vehicleHasError is set, the radio group is also told
            // to disable that vehicle's button.
            parkViewModel.getVehicle()?.let {
                viewParkingRadioGroup.disableButtonWithId(it.vehicleId, vehicleHasError)
                viewParkingRadioGroup.check(it.vehicleId)
            }
            // With three or more vehicles the show-more toggle appears; once the user has expanded
            // the list it stays hidden. With two vehicles, the toggle keeps its layout visibility.
            if (vehicles.size >= 3) {
                showMoreVehiclesButton.visibility = View.VISIBLE
                if (showMoreButtonClicked) {
                    showMoreVehiclesButton.visibility = View.GONE
                }
            }
            // The add button appears only when VehicleHelper reports room for another vehicle.
            if (VehicleHelper.hasRoomForVehicle(vehicles)) {
                addNewVehicleCarStatusBtn.setOnClickListener {
                    findNavController().navigateWithArgsSafely(R.id.action_active_session_to_vehicle_management,
                        bundleOf("vehicleMode" to 0)
                    )
                }
                addNewVehicleCarStatusBtn.visibility = View.VISIBLE
            }

            // Changing vehicle updates the view model and the request, then asks for the zone
            // again for that vehicle. The zone result depends on vehicle id, and its callback runs
            // initInformation again, which re-evaluates the parking-not-allowed reasons and
            // scenes.
            viewParkingRadioGroup.setOnCheckedChangeListener { _, checkedId ->
                analyticsLogger.logProduct(VehicleChangedEvent())
                parkViewModel.setVehicle(VehicleHelper.findVehicleById(checkedId, vehicles))
                analyticsLogger.logProductWithParams(
                    OnDemandZoneDetailSelectAcctSelectionEvent(
                        inputVehicleId = parkViewModel.getVehicle()?.vehicleId.toString(),
                        inputVehicleDefault = parkViewModel
                            .getVehicle()?.isDefault.toString(),
                        zoneNumber = parkViewModel.getZone()!!.signageCode.toString(),
                        zoneType = ParkingType.ZONE.value,
                        internalZoneCode = parkViewModel
                            .getZone()!!.internalZoneCode.toString(),
                        zoneName = parkViewModel
                            .getZone()!!.locationName.toString(),
                        supplierId = parkViewModel.getZone()!!.supplierId.toString(),
                        supplierName = parkViewModel.getZone()!!.supplierName.toString()
                    )
                )
                val request = parkViewModel.getActiveRequest()
                request.vehicleId = checkedId
                val vehicleId = request.vehicleId
                val internalZoneCode = request.internalZoneCode
                val spaceNumber = request.spaceNumber
                val accessCode = request.accessCode
                // The zone is requested only when zone code, space number and access code are all
                // present; otherwise the vehicle id is saved but no new zone result comes back.
                if (internalZoneCode != null && spaceNumber != null && accessCode != null) {
                    parkViewModel.getZoneByVehicle(
                        request.vehicleId,
                        internalZoneCode,
                        spaceNumber,
                        accessCode,
                        this
                    )
                }
            }

            // Checked shows children beyond the fixed count and records the expansion; unchecked
            // hides them again.
            showMoreVehiclesButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    showMoreButtonClicked = true
                    analyticsLogger.logProduct(ShowMoreVehiclesEvent())
                    viewParkingRadioGroup.showChildrenBeyondFixed()
                } else {
                    viewParkingRadioGroup.hideChildrenBeyondFixed()
                }
            }
        }

        evalScene.setEnterAction {
            // Entering this scene switches decideOptions to the gated path. Its container click
            // opens the gated flow directly, without the canOpenGate check used by the AMANO
            // scene.
            val continueButtoncontainer =
                view.findViewById<ConstraintLayout>(R.id.continueButtoncontainer)
            continueButton.text = context?.getString(R.string.amano_parking_start_a_session)
            isGatedContinue = true
            continueButtoncontainer.setOnClickListener {
                openGatedParking(
                    currentZone.garageImplementations!![0],
                    currentZone.isNewGarageImplementation
                )
            }
        }

        paymentNotAccpetedScene.setEnterAction {
            // The scene can be entered from async callbacks, so it does nothing once the fragment
            // is detached.
            if (!isAdded) return@setEnterAction
            val errorMessage = view.findViewById<TextView>(R.id.payment_method_error_message)
            val paymentText = view.findViewById<TextView>(R.id.payment_status_title)
            val paymentMethodButton = view.findViewById<Button>(R.id.payment_method_button)
            // Shows the card brand name when a card is selected, else the billing type's display
            // name. With neither, the generic payment header and error text are used.
            val paymentCopy = parkViewModel.getBillingMethod()?.creditCard?.cardBrand
                ?: parkViewModel.getBillingMethod()?.billingType
            if (paymentCopy != null) {
                errorMessage.text =
                    BillingMethodQueries.getCardDisplayName(resources, paymentCopy)
            } else {
                paymentText.text = resources.getString(R.string.payment_method_header_label)
                errorMessage.text = resources.getString(R.string.payment_method_error_message)
            }

            val paymentRecycler = view.findViewById<RecyclerView>(R.id.payment_method_recycler)
            val paymentTextMethod = view.findViewById<TextView>(R.id.payment_method_name)
            val paymentLogo = view.findViewById<View>(R.id.payment_method_card_logo)
            // Hides the row that would show a single selected method; the button below is the only
            // action.
            paymentTextMethod.visibility = View.GONE
            paymentRecycler.visibility = View.GONE
            paymentLogo.visibility = View.GONE

            paymentMethodButton.setOnClickListener {
                // With no saved billing methods the user is sent to add one, limited to the zone's
                // payment options. Otherwise a bottom sheet lists existing methods, and a pick
                // comes back through listPaymentClick.
                if (billingMethods.isEmpty()) {
                    val paymentOptions = currentZone.parkInfo?.paymentOptions
                    findNavController().navigateWithArgsSafely(R.id.action_active_session_to_payment_management,
                        bundleOf(
                            "paymentMode" to 0,
                            "paymentOptions" to paymentOptions
                        )
                    )
                } else {
                    paymentBottomSheet = PaymentsBottomSheet(this, NoOpSaveAndContinueListener())
                    activity?.let {
                        paymentBottomSheet.show(
                            it.supportFragmentManager,
                            "payment bottom sheet"
                        )
                    }
                }
            }
        }

        noParkingAllowedScene.setEnterAction {
            // Only binds the views; callers set the title and message after entering the scene.
            noParkingTitle = view.findViewById(R.id.title_message)
            noParkingMessage = view.findViewById(R.id.message)
        }

        startStopScene.setEnterAction {
            // Loads zone promotions first and stores them on success. initStartStop runs on both
            // success and error, so a failed promotion load does not block the session. The `!!`
            // requires a zone in the view model.
            parkViewModel.getZone()!!.internalZoneCode?.let {
                parkViewModel.loadZonePromotions(
                    it,
                    object : PromotionCodesCallback {
                        override fun onError() {
                            initStartStop()
                        }

                        override fun onSuccess(promos: ArrayList<PromotionCode>) {
                            parkViewModel.setPromotionCodes(promos)
                            initStartStop()
                        }
                    }
                )
            }
        }
    }

    /**
     * Runs once the fragment is started. When no vehicle has been chosen, it selects the first
     * one, e.g. vehicles [A, B] gives A, and copies it into the active request. It picks the first
     * billing method when none is chosen, then requests the zone for that vehicle, whose result
     * drives the rest of the screen.
     */
    private fun setupVehiclePayment() {
        lifecycleScope.launchWhenStarted {
            // Null lists become empty and null entries are dropped, so later index 0 reads only
            // happen after an isNotEmpty check.
            vehicles = parkViewModel.getVehicles().orEmpty().filterNotNull()

            billingMethods = parkViewModel.getBillingMethods().orEmpty().filterNotNull()

            if (vehicles.isNotEmpty()) {
                if (parkViewModel.getVehicle() == null) {
                    parkViewModel.setVehicle(vehicles[0])
                }
                parkViewModel.getVehicle()?.let {
                    parkViewModel.getActiveRequest().vehicleId = it.vehicleId
                    parkViewModel.getActiveRequest().internalVehicleRecord = it
                }
            }
            if (billingMethods.isNotEmpty() && parkViewModel.getBillingMethod() == null) {
                parkViewModel.setBillingMethod(billingMethods[0])
            }
            val request = parkViewModel.getActiveRequest()
            val vehicleId = request.vehicleId
            val internalZoneCode = request.internalZoneCode
            val spaceNumber = request.spaceNumber
            val accessCode = request.accessCode
            if (internalZoneCode != null && spaceNumber != null && accessCode != null) {
                parkViewModel.getZoneByVehicle(
                    request.vehicleId,
                    internalZoneCode,
                    spaceNumber,
                    accessCode,
                    this@OnDemandZoneDetailInfoFragment
                )
            }
        }
    }

    /**
     * Handles only the result of the ticket takeover activity started in openGatedParking. Result
     * code 200 logs a marketing event and moves to the parking session; any other code reads an
     * error from the extras and shows it according to its display type.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ORIGIN_ACTIVITY_REST) {
            if (resultCode == 200) {
                // City and state are fetched off the main thread, and the context is read first so
                // a detached fragment logs nothing.
                lifecycleScope.launch(Dispatchers.IO) {
                    val ctx = context ?: return@launch
                    val cityState = locationProvider.getCityState()
                    val zone = parkViewModel.getZone()!!
                    MarketingEvent.logTicketTakeover(
                        ctx,
                        parkViewModel.getZone()!!.supplierId.toString(),
                        zone.supplierName ?: "",
                        zone.signageCode ?: "",
                        cityState,
                        "",
                        ""
                    )
                }

                // Popping up to activeSessionFragment inclusive removes it from the back stack, so
                // Back does not return to it from the session screen.
                findNavController().navigate(NavigationDirections.actionGlobalParkingSession(),
                    NavOptions.Builder()
                        .setPopUpTo(R.id.activeSessionFragment, inclusive = true)
                        .build()
                )
            } else {
                // Nothing is shown when the fragment has no activity, no extras or no error
                // parcelable.
                activity?.let {
                    data?.extras?.let { extras ->
                        val error = extras.getParcelable<io.mitavik.utils.loading.Error>("TTEC")
                        error?.let { e ->
                            when (val displayError = ErrorMessages.getDisplayError(it, e)) {
                                is DisplayError.TitleMessageError -> {
                                    Toast.makeText(it, error.message, Toast.LENGTH_LONG).show()
                                }
                                is DisplayError.SingleButtonAlert -> {
                                    showTicketTakeoverErrorSingleButtonDialog(displayError)
                                }
                                is DisplayError.DualButtonAlert -> {
                                    showTicketTakeoverErrorDualButtonDialog(displayError) {
                                        // For that specific error code the positive button opens
                                        // payment management with the zone's payment options; for
                                        // every other code it retries the gated flow.
                                        if (displayError.errorCode == "MD-1001") {
                                            findNavController().navigateWithArgsSafely(R.id.action_active_session_to_payment_management,
                                                bundleOf(
                                                    "paymentMode" to 0,
                                                    "paymentOptions" to currentZone.parkInfo?.paymentOptions
                                                )
                                            )
                                        } else {
                                            openGatedParking(
                                                currentZone.garageImplementations!![0],
                                                currentZone.isNewGarageImplementation
                                            )
                                        }
                                    }
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Generate and display an error dialog for a ticket takeover error.
     */
    private fun showTicketTakeoverErrorSingleButtonDialog(error: DisplayError.SingleButtonAlert) {
        // The dialog cannot be dismissed by Back or by tapping outside; only its single button
        // closes it.
        val builder = AlertDialog.Builder(requireContext())

        builder.setTitle(error.title)
            .setMessage(error.message)
            .setCancelable(false)
            .setPositiveButton(error.positiveButton) { dialogInterface, _ ->
                dialogInterface.cancel()
            }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Generate and display an error dialog for a ticket takeover error.
     */
    private fun showTicketTakeoverErrorDualButtonDialog(error: DisplayError.DualButtonAlert, callback: () -> Unit) {
        // The positive button runs the caller's callback and the negative button only closes the
        // dialog; Back and outside taps do nothing.
        val builder = AlertDialog.Builder(requireContext())

        builder.setTitle(error.title)
            .setMessage(error.message)
            .setCancelable(false)
            .setPositiveButton(error.positiveButton) { _, _ ->
                callback.invoke()
            }
            .setNegativeButton(error.negativeButton) { dialogInterface, _ ->
                dialogInterface.cancel()
            }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Logs the duration the user chose.
     */
    private fun logDurationSelection(duration: Long) {
        // Called only when the duration was chosen from the pin map. The `!!` requires a zone, and
        // null zone fields are logged as the text "null".
        val zone = parkViewModel.getZone()!!
        analyticsLogger.logProductWithParams(
            OnDemandZoneDetailSelectConfirmDurationEvent(
                inputParkDuration = duration
                    .toString(),
                zoneNumber = zone.signageCode.toString(),
                internalZoneCode = zone.internalZoneCode.toString(),
                zoneName = zone.locationName.toString(),
                supplierId = zone.supplierId.toString(),
                supplierName = zone.supplierName.toString(),
                zoneType = ParkingType.ZONE.value
            )
        )
    }

    /**
     * This will display the active session time on the duration container view.
     */
    private fun setTime(minutes: Long) {
        // Converts minutes to milliseconds for ActiveSessionTime, then sets an accessibility
        // description that reads the shown time aloud.
        val millis = NetworkUtils.minutesToMilliseconds(minutes)
        activeSessionTime.setTime(millis.toLong())
        durationContainer.setContentDescription(
            getString(
                R.string.readaloud_duration_selected_concat_time,
                activeSessionTime.readAloudString
            )
        )
    }

    /**
     * Checks whether the zone has any restrictions.
     */
    private fun hasRestrictions(): Boolean {
        // Restrictions are loaded asynchronously by getAmenities, so this returns false until that
        // response arrives or when the call fails.
        if (restrictions.isEmpty()) {
            return false
        }
        return true
    }

    /**
     * This call will run after a predefined time has been chosen on the bottom sheet.
     */
    override fun predefinedChosen(name: String, duration: Long, byPinMap: Boolean) {
        // Clears the old price, shows the new duration with a loader and keeps continue disabled
        // until a price returns. Zone promotions are loaded first, and the price is then requested
        // whether or not the promotion load succeeded. Nothing is requested when the zone has no
        // internal code.
        if (byPinMap) logDurationSelection(duration)
        parkViewModel.clearPriceDetails()
        activeSessionTime.visibility = View.VISIBLE
        setTime(duration)
        selectDuration.visibility = View.GONE
        parkingLabelPrice.visibility = View.GONE
        selectLabelGroup.visibility = View.GONE
        priceLoader.visibility = View.VISIBLE
        // The duration is narrowed to Int before it is stored on the request that getZonePrice
        // reads.
        parkViewModel.getActiveRequest().setDuration(duration.toInt())
        activeSessionTime.visibility = View.VISIBLE
        continueButton.isEnabled = false
        val errorString = getString(R.string.error_retrieving_price)
        currentZone.internalZoneCode?.let {
            parkViewModel.loadZonePromotions(
                it,
                object : PromotionCodesCallback {
                    override fun onError() {
                        getZonePrice(errorString)
                    }

                    override fun onSuccess(promos: ArrayList<PromotionCode>) {
                        parkViewModel.setPromotionCodes(promos)
                        getZonePrice(errorString)
                    }
                }
            )
        }
    }

    /**
     * This call will run after a custom hours and minutes have been chosen on the bottom sheet.
     */
    override fun timeChosen(time: Long, byPinMap: Boolean) {
        // Also called by both user flows to re-price a stored duration with byPinMap false, so the
        // confirm-duration event is skipped there while the change event is always logged.
        analyticsLogger.logProductWithParams(
            OnDemandZoneDetailSelectChangeDurationEvent(
                inputParkDuration = time
                    .toString()
            )
        )
        if (byPinMap) logDurationSelection(time)

        activeSessionTime.visibility = View.VISIBLE

        // The price shown before is cleared first so a stale total never sits next to the new
        // duration.
        parkViewModel.clearPriceDetails()
        setTime(time)
        parkViewModel.getActiveRequest().setDuration(time.toInt())

        priceLoader.visibility = View.VISIBLE
        selectLabelGroup.visibility = View.GONE
        selectDuration.visibility = View.GONE
        parkingLabelPrice.visibility = View.GONE

        continueButton.isEnabled = false
        val errorString = getString(R.string.error_retrieving_price)
        currentZone.internalZoneCode?.let {
            parkViewModel.loadZonePromotions(
                it,
                object : PromotionCodesCallback {
                    override fun onError() {
                        // The promotion call can finish after the fragment has left, so the price
                        // request is skipped once it is detached.
                        if (!isAdded) return
                        getZonePrice(errorString)
                    }

                    override fun onSuccess(promos: ArrayList<PromotionCode>) {
                        if (!isAdded) return
                        parkViewModel.setPromotionCodes(promos)
                        getZonePrice(errorString)
                    }
                }
            )
        }
    }

    /**
     * This call will get the price for the selected zone.
     */
    fun getZonePrice(errorString: String) {
        // Prices the duration stored on the active request, in minutes, together with its space
        // number, discounts, access code and whether the zone has a time block for that length. A
        // missing billing method or vehicle is sent as the text "null". Results return through
        // this fragment's price callback overrides, and nothing is sent when the zone has no
        // internal code.
        currentZone.internalZoneCode?.let { internalZoneCode ->
            parkViewModel.getZonePrice(
                internalZoneCode, TimeBlock.TimeBlockUnit.MINUTES,
                parkViewModel.getActiveRequest().getDurationInMinutes().toString(),
                parkViewModel.getActiveRequest().spaceNumber,
                parkViewModel.getSelectedDiscounts(),
                MitaVikRepo.hasTimeBlockId(
                    currentZone,
                    parkViewModel.getActiveRequest().getDurationInMinutes()
                ),
                parkViewModel.getBillingMethod()?.billingMethodId.toString(),
                parkViewModel.getVehicle()?.vehicleId.toString(),
                parkViewModel.getActiveRequest().accessCode,
                errorString,
                this
            )
        }
    }

    /**
     * This will check if the user has selected
     * CONFIRM or OPEN GATE and start the flow accordingly.
     */
    private fun decideOptions() {
        // Logged-out users go to the auth selection deep link. Otherwise restrictions are shown
        // first when present, then the gated flow if the eval scene set it, else the confirmation
        // screen.
        if (!parkViewModel.isLoggedIn()) {
            analyticsLogger.logProduct(ViewEvent())
            findNavController().navigateToDeepLinkSafely(EntryLinks.authSelection())
        } else {
            analyticsLogger.logProduct(ZoneDetailConfirmProceedEvent())
            if (hasRestrictions()) {
                continueHandler.showRestrictions()
            } else if (isGatedContinue) {
                continueHandler.openGatedParking()
            } else {
                continueHandler.continueConfirmation()
            }
        }
    }

    /** Shows the vehicle status line. */
    private fun showCurrentInformationCar() {
        // The container may have been hidden by a no-parking branch, so it is made visible before
        // the vehicle scene is entered.
        binding.content.vehicleStatusContainer?.visibility = View.VISIBLE
        vehicleScene.enter()
    }

    override fun showRestrictions() {
        // Passes whether the gated path is active so the dialog's OK continues to the matching
        // flow.
        showRestrictionsAlert(isGatedContinue)
    }

    override fun openGatedParking() {
        // Opens the gate only when the view model allows it, using the zone's first garage
        // implementation.
        val gated = currentZone
        if (parkViewModel.canOpenGate())
            openGatedParking(
                gated.garageImplementations!![0],
                gated.isNewGarageImplementation
            )
    }

    override fun continueConfirmation() {
        // Confirmation goes through goToConfirmation, which checks for a vehicle and a billing
        // method.
        goToConfirmation()
    }

    /** Navigates to the confirmation screen when a vehicle and a billing method are selected. */
    private fun goToConfirmation() {
        // Returns silently when either is missing. Otherwise it navigates and passes how many
        // promotion codes are stored, e.g. 2 loaded promotions pass 2.
        val vehicleId = parkViewModel.getVehicle()?.vehicleId
        val billingMethodId = parkViewModel.getBillingMethod()?.billingMethodId
        if (vehicleId == null || billingMethodId == null) return

        findNavController().navigateToDirectionsSafely(OnDemandZoneDetailInfoFragmentDirections
                .toOnDemandConfirmation(parkViewModel.getPromotionCodes().size)
        )
    }

    /**
     * Loads the zone's amenities and restrictions and shows the amenities list
     * with a button to show more or fewer of them.
     */
    private fun getAmenities() {
        // Both ids are required by the request; if either is null the problem is logged and
        // amenities and restrictions stay as they were.
        val supplierId = parkViewModel.getZone()!!.supplierId
        val internalZoneCode = parkViewModel.getZone()!!.internalZoneCode

        if (supplierId == null || internalZoneCode == null) {
            Logger2.logError(
                NonExistentSupplierIdOrInternalZoneException(
                    parkViewModel.getZone()!!.supplierId,
                    parkViewModel.getZone()!!.internalZoneCode
                )
            )
            return
        }

        // Pair only used transiently just to store these results
        val (supplier, zoneCode) = DoublePair(supplierId, internalZoneCode)

        parkViewModel.getAmenitiesAndRestrictions(
            supplier,
            zoneCode,
            object : AmenityRestrictionRepo.AmenitiesRestrictionsCallback {
                // Errors are ignored, leaving the amenities section and restrictions unchanged.
                override fun onError(error: String) {}

                override fun onSuccess(amenityResponse: AmentityRestrictionResponse) {
                    // The response can arrive after the fragment has left, and binding would then
                    // be unusable.
                    if (!isAdded) return
                    // Amenities are rebuilt only when the response has some. Only in this case is
                    // restrictions also reset to a new list before being refilled below.
                    if (!amenityResponse.amenities.isNullOrEmpty()) {
                        amenities = arrayListOf()
                        restrictions = arrayListOf()
                        amenityResponse.amenities?.let {
                            if (it.isNotEmpty()) {
                                // Only amenities with a non-blank code are kept; if all are blank
                                // the container stays in its previous state.
                                it.toList().forEach { amenity ->
                                    if (!amenity.code.isNullOrBlank()) {
                                        amenities.add(amenity)
                                    }
                                }
                                if (amenities.isNotEmpty()) {
                                    binding.content.amenitiesLayout.amenitiesContainer.visibility = View.VISIBLE
                                }
                                amenitiesLongList.clear()
                                amenitiesLongList.addAll(amenities)
                                // Over the limit, the show-more button appears and the visible
                                // list keeps the first AMENITIES_LIST_SIZE. For example, 6
                                // amenities give a full list of 6, a visible list of 4 and a
                                // visible button.
                                if (amenities.size > AMENITIES_LIST_SIZE) {
                                    binding.content.amenitiesLayout.showMoreAmenitiesButton
                                        .visibility = View.VISIBLE
                                    amenities.clear()
                                    amenities = ArrayList(amenitiesLongList.take(AMENITIES_LIST_SIZE))
                                }
                                // The adapter gets the visible list instance itself, so the later
                                // in-place changes show through it.
                                amenitiesAdapter = AmenitiesAdapter(amenities)
                                binding.content.amenitiesLayout.amenitiesRecyclerView
                                    .layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
                                binding.content.amenitiesLayout.amenitiesRecyclerView.adapter = amenitiesAdapter
                            } else {
                                binding.content.amenitiesLayout.amenitiesContainer.visibility = View.GONE
                            }

                            // A visible list larger than the limit is collapsed; otherwise it is
                            // expanded to the full list.
                            binding.content.amenitiesLayout.showMoreAmenitiesButton.setOnClickListener {
                                when {
                                    amenities.size > AMENITIES_LIST_SIZE -> {
                                        showLessAmenities()
                                    }
                                    else -> {
                                        showMoreAmenities()
                                    }
                                }
                            }
                        }
                    }
                    // Restrictions are replaced only when the response carries some, keeping those
                    // with a non-blank code. An empty or missing list leaves earlier restrictions
                    // in place.
                    if (!amenityResponse.restrictions.isNullOrEmpty()) {
                        restrictions.clear()
                        amenityResponse.restrictions?.toList()?.let {
                            it.forEach { restriction ->
                                if (!restriction.code.isNullOrBlank()) {
                                    restrictions.add(restriction)
                                }
                            }
                        }
                    }
                }
            }
        )
    }

    private fun showLessAmenities() {
        // Removes items from the end down to index AMENITIES_LIST_SIZE. After each removal the new
        // size equals the removed index, so that index is notified. With 6 items, index 5 and then
        // index 4 are removed and notified.
        for (i in amenities.size - 1 downTo AMENITIES_LIST_SIZE) {
            amenities.removeAt(i)
            amenitiesAdapter.notifyItemRemoved(amenities.size)
        }
        binding.content.amenitiesLayout.showMoreAmenitiesButton.text =
            getString(R.string.show_less_amenities)
    }

    private fun showMoreAmenities() {
        // Restores the full list into the same instance and refreshes it from position 0.
        amenities.clear()
        amenities.addAll(amenitiesLongList)
        amenitiesAdapter.notifyItemRangeChanged(0, amenities.size)
        binding.content.amenitiesLayout.showMoreAmenitiesButton.text =
            getString(R.string.show_more_amenities)
    }

    /**
     * Price failure: hides the continue button and loader and toasts the message. The callback may
     * arrive after detach, hence the isAdded guard.
     */
    override fun onError(errorMessage: String) {
        if (!isAdded) return
        continueButton.visibility = View.GONE
        priceLoader.visibility = View.GONE
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG)
            .show()
    }

    /**
     * A successful price fills the active request and the labels; a null response leaves the
     * loader running and continue disabled.
     */
    override fun onSuccess(response: ParkingZonePriceResponse?) {
        if (!isAdded) return
        val priceResponse = response ?: return
        continueButton.isEnabled = true
        continueButton.visibility = View.VISIBLE
        parkViewModel.getActiveRequest().priceDetail = priceResponse.price
        priceLoader.visibility = View.GONE
        parkingLabelPrice.visibility = View.VISIBLE
        totalPrice = priceResponse.price?.totalPrice
        parkingLabelPrice.text = NetworkUtils.formatPrice(totalPrice)
        continueButton.text = (
            resources.getString(
                R.string.continue_confirmation_button,
                NetworkUtils.formatPrice(totalPrice)
            )
            )

        // Only when the response has a discount list: a non-empty list keeps the selected
        // discounts on the request, and an empty one stores the literal "{NONE}".
        priceResponse.price?.appliedDiscounts?.let { list ->
            parkViewModel
                .getActiveRequest().selectedDiscounts = (
                    if (list.isNotEmpty()
                    ) {
                        parkViewModel.getSelectedDiscounts()
                    } else {
                        "{NONE}"
                    }
                )
        }

        // A parking price equal to zero, e.g. 0.00, tells the host activity to show the
        // free-parking confirmation; the host activity must implement ShowFreeParkingDialog or the
        // cast throws.
        if (priceResponse.price?.parkingPrice?.toDouble() == 0.0) {
            (activity as ShowFreeParkingDialog)
                .onFreeParkingConfirmed()
        }
        // Start and stop times from the price are copied onto the request for the later
        // confirmation step.
        parkViewModel
            .getActiveRequest().parkingStartTimeLocal = priceResponse.parkingStartTimeLocal
        parkViewModel.getActiveRequest().parkingStopTimeLocal = priceResponse.parkingStopTimeLocal
        parkViewModel.getActiveRequest().parkingStartTimeUtc = priceResponse.parkingStartTimeUtc
        parkViewModel.getActiveRequest().parkingStopTimeUtc = priceResponse.parkingStopTimeUtc
        // Scrolls so the price and continue button come into view.
        scrollView.scrollTo(0, scrollView.bottom)
    }

    /**
     * Logged-out price: only the first price entry is used. An empty or null list leaves the
     * loader running and continue disabled, and no start or stop times are copied.
     */
    override fun onUnauthSuccess(response: ParkingZonePriceUnauthenticatedResponse?) {
        if (!isAdded) return
        val priceResponse = response ?: return
        priceResponse.price?.let { list ->
            if (list.isNotEmpty()) {
                continueButton.isEnabled = true
                continueButton.visibility = View.VISIBLE
                parkViewModel.getActiveRequest().priceDetail = list[0]
                priceLoader.visibility = View.GONE
                parkingLabelPrice.visibility = View.VISIBLE
                totalPrice = list[0].totalPrice
                parkingLabelPrice.text = NetworkUtils.formatPrice(totalPrice)
                continueButton.text =
                    (
                        resources.getString(
                            R.string.continue_confirmation_button,
                            NetworkUtils.formatPrice(totalPrice)
                        )
                        )

                // Same discount rule as onSuccess: keep the selected discounts, or store "{NONE}"
                // when none were applied.
                list[0].appliedDiscounts?.let { discounts ->
                    parkViewModel
                        .getActiveRequest().selectedDiscounts = (
                            if (discounts.isNotEmpty()
                            ) {
                                parkViewModel.getSelectedDiscounts()
                            } else {
                                "{NONE}"
                            }
                        )
                }

                if (list[0].parkingPrice?.toDouble() == 0.0) {
                    (activity as ShowFreeParkingDialog)
                        .onFreeParkingConfirmed()
                }
            }
        }
    }

    /** Shows the multiple zones indicator when the signage code matches more than one zone. */
    override fun onMultipleZoneSuccess(zones: ArrayList<Zone>) {
        // The indicator is shown when the signage code matches more than one zone, and the header
        // then opens a zone chooser. An empty list also shows the indicator but sets no chooser.
        if (!isAdded) return
        if (zones.isNotEmpty()) {
            binding.zoneToolbarLayout.zoneHeader.multipleZonesIndicator.visibility = View.GONE
            if (zones.size > 1) binding.zoneToolbarLayout.zoneHeader.multipleZonesIndicator.visibility = View.VISIBLE
            binding.zoneToolbarLayout.zoneHeader.zoneHeaderContainer.setOnClickListener {
                zones.let { showAlertDialog(it) }
            }
        } else {
            binding.zoneToolbarLayout.zoneHeader.multipleZonesIndicator.visibility = View.VISIBLE
        }
    }

    /**
     * Multi-zone lookup errors are ignored and the header keeps its current state.
     */
    override fun onMultipleZoneError(errorMessage: String) = Unit

    /**
     * This method displays a dialog if there are multiple zones available of the same signage .
     */
    private fun showAlertDialog(zones: ArrayList<Zone>) {
        if (!isAdded) return
        // Every zone must have a location name; the `!!` throws otherwise.
        val zoneNames = arrayListOf<String>()
        for (i in zones.indices) {
            zoneNames.add(zones[i].locationName!!)
        }
        // AlertDialog takes an array of item labels, so the name list is copied into one.
        val items = arrayOfNulls<String>(zoneNames.size)
        zoneNames.toArray(items)
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(getString(R.string.select_location_msg))
                .setItems(items) { _, which ->
                    val zone = zones[which]
                    // A zone opens only when its signage code, name and internal code are all
                    // present; otherwise the tap does nothing.
                    zone.signageCode?.let { signageCode ->
                        zone.locationName?.let { locationName ->
                            zone.internalZoneCode?.let { internalZoneCode ->
                                openZone(
                                    signageCode,
                                    locationName,
                                    internalZoneCode,
                                    this,
                                    ZoneSelectMethod.MULTI_ZONE_DIALOG
                                )
                            }
                        }
                    }
                }
            builder.create().show()
        }
    }

    /**
     * This method displays any error given by the API.
     */
    override fun onZoneDetailInfoError(errorMessage: String) {
        if (!isAdded) return
        // The header is filled from parkViewModel's zone, so a zone must already be stored there.
        // Only errors containing the no-transaction text change the layout; any other message just
        // hides the loader.
        binding.content.loadingView.visibility = View.GONE
        setHeaderInfo()
        if (errorMessage.contains("cannot be used to start a transaction")) {
            binding.content.zoneMapView.visibility = View.GONE
            binding.content.maxParkingTimeLayout.maxParkingTimeContainer.visibility = View.GONE
            continueButton.visibility = View.GONE
            // The scene is entered before its title and message are written, since entering is
            // what binds those two views.
            noParkingAllowedScene.enter()
            noParkingTitle.text = getString(R.string.issue_with_zone)
            noParkingMessage.text = errorMessage
            vehicleScene.enter()
        }
    }

    /**
     * Stores the returned zone and loads its information.
     */
    override fun onZoneDetailInfoSuccess(response: ZoneResponse?) {
        if (!isAdded) return
        binding.content.loadingView?.visibility = View.GONE
        // Clears any no-parking line from an earlier zone result before the new one is processed.
        noParkingAllowedScene.exit()
        if (response != null) {
            val zones = response.zones
            // Only the first returned zone is used; an empty or null list leaves the screen with
            // the loader hidden and nothing else changed.
            if (!zones.isNullOrEmpty()) {
                parkViewModel
                    .setZone(zones[0])
                parkViewModel
                    .getActiveRequest().zone = zones[0]
                parkViewModel.getActiveRequest().internalZoneCode = zones[0].internalZoneCode
                initInformation()
            }
        }
    }

    /**
     * Fills in the zone details, the map, the parking restrictions and the status lines.
     */
    private fun initInformation() {
        // setHeaderInfo must come first because it assigns currentZone, which everything after
        // this line reads. The signage lookup feeds onMultipleZoneSuccess, and vehicleHasError is
        // cleared before the reasons below may set it again.
        setHeaderInfo()
        getAmenities()
        parkViewModel.getZoneBySignageCode(currentZone.signageCode!!, this)
        vehicleHasError = false
        val zone = currentZone
        // The permission result is only passed to the screen-view analytics event; nothing here
        // requests the permission.
        val permissionCheck =
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        val permissionGranted = permissionCheck == PackageManager.PERMISSION_GRANTED
        val provider = PMLocationProvider(requireContext())
        parkViewModel.logViewScreenEvent(analyticsLogger, zone, provider, permissionGranted)

        // Marketing logging runs on the IO dispatcher and stops if the fragment has lost its
        // context.
        lifecycleScope.launch(Dispatchers.IO) {
            val ctx = context ?: return@launch
            val location = provider.getCityState()
            MarketingEvent.ZoneViewed(
                EventProperty.Location(location.toString()),
                EventProperty.State(location?.stateName),
                EventProperty.SupplierId(zone.supplierId),
                EventProperty.SupplierName(zone.supplierName),
                EventProperty.ZoneNumber(zone.signageCode),
                EventProperty.Country(location?.countryName)
            ).log(ctx)
        }

        // The max-parking-time row shows only when the zone defines a limit.
        if (zone.parkInfo?.maxParkingTime == null) {
            binding.content.maxParkingTimeLayout.maxParkingTimeContainer.visibility = View.GONE
        } else {
            binding.content.maxParkingTimeLayout.maxParkingTimeContainer.visibility = View.VISIBLE
            zone.parkInfo?.maxParkingTime?.let {
                binding.content.maxParkingTimeLayout.maxParkingTimeValue.text =
                    NetworkUtils.formatDuration(it.totalMinutes, resources)
            }
        }
        // The pin is drawn only when the first GPS point is not of type "Supplier"; otherwise the
        // zone info card is hidden. With a null GPS list neither happens.
        zone.gpsPoints?.let { gpsPoints ->
            if (gpsPoints.isNotEmpty() && gpsPoints[0].zoneGpsType != "Supplier") {
                binding.content.zoneMapView.visibility = View.VISIBLE
                googleMap?.let { map ->
                    val gpsPointLatitude = gpsPoints[0].latitude
                    val gpsPointLongitude = gpsPoints[0].longitude
                    if (gpsPointLatitude != null && gpsPointLongitude != null) {
                        val latitude = gpsPointLatitude.toDouble()
                        val longitude = gpsPointLongitude.toDouble()
                        // GpsPoints takes longitude before latitude.
                        val gpsPoint =
                            GpsPoints(longitude, latitude)
                        val location = gpsPoint.toLatLng()
                        // Zoom 17 with the map's current tilt and bearing; moveCamera below jumps
                        // there without animation.
                        position = CameraPosition(location, 17f, map.cameraPosition.tilt, map.cameraPosition.bearing)
                        val cameraUpdate = CameraUpdateFactory.newCameraPosition(position!!)

                        val zonePin = ZoneDataHolder(
                            gpsPoint,
                            zone.signageCode ?: "", zone.locationName
                                ?: "", zone.internalZoneCode ?: "",
                            LocationType.UNDEFINED
                        )
                        val bitmap = bitmapGenerator.generatePin(zonePin, false)
                        map.addMarker(
                            MarkerOptions()
                                .position(gpsPoint.toLatLng())
                                .icon(bitmap)
                        )
                        map.moveCamera(cameraUpdate)
                    }
                }
            } else {
                binding.content.zoneInfoCard.visibility = View.GONE
            }
        }
        currentZone.parkInfo?.let {
            // The group-sessions banner needs both a group parking zone and its feature flag.
            if (it.isGroupParkingZone && ConfigBehavior.isFeatureEnabled(FeatureFlags.GROUP_SESSIONS_BANNER_ENABLED)) {
                binding.content.zoneInfoCard.visibility = View.VISIBLE
                binding.content.groupSessionsBanner.visibility = View.VISIBLE
            }
        }
        binding.content.selectAnotherZoneButton.setOnClickListener {
            findNavController().popBackStack2()
        }
        val parkInfo = zone.parkInfo
        if (parkInfo != null) {
            // When parking is not allowed, the reason text is matched by substring in this order
            // and the first match wins. A null reason changes nothing. For example, "Already
            // parked in zone" marks the vehicle as having an error and shows the vehicle line.
            if (!parkInfo.isParkingAllowed) {
                zone.parkInfo?.parkingNotAllowedReason?.let {
                    continueButton.visibility = View.GONE
                    binding.content.vehicleStatusContainer?.visibility = View.GONE
                    // Going to the scene runs its enter action, so noParkingTitle and
                    // noParkingMessage are bound before any branch writes them.
                    TransitionManager.go(noParkingAllowedScene, sceneTransition)
                    if (it.contains("Already parked in zone")) {
                        noParkingTitle?.text = resources.getString(R.string.already_parked)
                        noParkingMessage?.text = resources.getString(R.string.already_parked_message)
                        vehicleHasError = true
                        showCurrentInformationCar()
                    } else if (it.contains("beyond maximum restricted")) {
                        noParkingTitle?.text = resources.getString(R.string.already_parked)
                        vehicleHasError = true
                        if (parkInfo.isGroupParkingZone) {
                            noParkingMessage?.text =
                                resources.getString(R.string.active_session_beyond_max_group)
                        } else {
                            noParkingMessage?.text =
                                resources.getString(R.string.active_session_beyond_max)
                        }
                        showCurrentInformationCar()
                    } else if (it.contains("payment method sent is not accepted at this location")) {
                        // This scene shares statusContainer, so it replaces the no-parking line
                        // that was just shown.
                        paymentNotAccpetedScene.enter()
                    } else if (it.contains("You must stop the active session")) {
                        vehicleHasError = true
                        noParkingTitle?.text =
                            resources.getString(R.string.dialog_stop_session_conflict_title)
                        noParkingMessage?.text =
                            resources.getString(R.string.dialog_stop_session_conflict_message)
                        showCurrentInformationCar()
                    } else if (it.contains("This zone does not allow parking at this time.")) {
                        noParkingTitle?.text =
                            resources.getString(R.string.no_parking_allowed_status_line)
                        noParkingMessage?.text =
                            resources.getString(R.string.amano_parking_not_allowed)
                        binding.content.selectAnotherZoneButton.visibility = View.VISIBLE
                    } else if (it.contains(
                            "cannot be used to start a" +
                                " transaction. Please submit a support ticket"
                        )
                    ) {
                        noParkingTitle?.text =
                            resources.getString(R.string.issue_with_zones_message)
                        binding.content.selectAnotherZoneButton.visibility = View.VISIBLE
                    } else if (it.contains("Could not get zone information from the Lynxx web service.")) {
                        Toast.makeText(
                            context, getString(
                                R.string.engineer_zone_restriction
                            ),
                            Toast.LENGTH_LONG
                        )
                            .show()
                        binding.content.selectAnotherZoneButton.visibility = View.VISIBLE
                    } else if (it.isNotEmpty()) {
                        noParkingTitle?.text = resources.getString(
                            R.string.no_parking_allowed_status_line
                        )
                        noParkingMessage?.text = zone.parkInfo?.parkingNotAllowedReason
                        binding.content.selectAnotherZoneButton.visibility = View.VISIBLE
                    } else {
                        noParkingTitle?.text = resources.getString(
                            R.string.no_parking_allowed_status_line
                        )
                        noParkingMessage?.text = resources.getString(
                            R.string.amano_parking_not_allowed
                        )
                        binding.content.selectAnotherZoneButton.visibility = View.VISIBLE
                    }
                }
            } else {
                // When parking is allowed, the scene choice depends on whether the user is logged
                // in.
                if (!parkViewModel.isLoggedIn()) {
                    unAuthorizedUserFlow(zone)
                } else {
                    authorizedUserFlow(zone)
                }
            }
            // The zone's payment options are pushed to the compose view whether or not parking is
            // allowed.
            parkInfo.paymentOptions?.let { options ->
                paymentMethods.value =
                    BillingMethodQueries.buildOptions(
                        options,
                        context
                    )
            }
        }
    }

    /**
     * A logged-in user needs saved billing methods, the selected one accepted by the zone, and at
     * least one vehicle; otherwise the payment-not-accepted or empty-vehicle scene is shown. Zones
     * with start durations and no garage get the vehicle and duration scenes. Other zones get the
     * gate, eval or start/stop scene, chosen by garage type.
     */
    private fun authorizedUserFlow(currentZone: Zone) {
        if (!isAdded) return
        binding.content.vehicleStatusContainer?.visibility = View.VISIBLE
        if (billingMethods.isNotEmpty() &&
            BillingMethodQueries.isAccepted(currentZone.parkInfo?.paymentOptions, parkViewModel.getBillingMethod())
        ) {
            paymentNotAccpetedScene.exit()
            if (vehicles.isNotEmpty()) {
                if (BillingMethodQueries.isAccepted(currentZone.parkInfo?.paymentOptions, parkViewModel.getBillingMethod())) {
                    paymentNotAccpetedScene.exit()
                    if (vehicles.isNotEmpty()) {
                        val parkInfo = currentZone.parkInfo
                        // A missing parkInfo is treated like a start-duration zone. For example,
                        // isStartDuration true with null garageImplementations leads to the
                        // duration path.
                        if ((parkInfo == null || parkInfo.isStartDuration) &&
                            currentZone.garageImplementations.isNullOrEmpty()
                        ) {
                            options = DurationUtil.getDurationOptions(
                                currentZone.parkInfo
                            )
                            vehicleScene.enter()
                            selectDurationScene.enter()
                            zoneDetailBottomDialogFragment = DurationBottomSheet(
                                this,
                                options,
                                parkViewModel.getZone()!!.parkInfo
                            )
                            // A duration already stored on the request is re-priced straight away;
                            // with zero, the sheet opens so the user can choose one.
                            if (parkViewModel.getActiveRequest().getDurationInMinutes() != 0) {
                                timeChosen(
                                    parkViewModel.getActiveRequest().getDurationInMinutes().toLong(),
                                    false
                                )
                            } else {
                                if (!zoneDetailBottomDialogFragment.isVisible && isAdded) {
                                    activity?.supportFragmentManager?.let { fm ->
                                        zoneDetailBottomDialogFragment.show(fm, "zone bottom")
                                    }
                                }
                            }
                            return
                        }
                        // New-style garages go to the eval scene unless
                        // shouldShouldPaymentNotAccepted routes them to the payment line.
                        if (currentZone.isNewGarageImplementation && shouldShouldPaymentNotAccepted) {
                            paymentNotAccpetedScene.enter()
                        } else if (currentZone.isNewGarageImplementation) {
                            evalScene.enter()
                        } else if (currentZone.garageImplementations != null &&
                            currentZone.garageImplementations!!.isNotEmpty()
                        ) {
                            // Only the first garage implementation decides: AMANO gets the gate
                            // scene and any other type gets the eval scene.
                            if (currentZone.garageImplementations!![0]
                                == Zone.GatedType.AMANO
                            ) {
                                amanoScene.enter()
                            } else {
                                evalScene.enter()
                            }
                        } else {
                            // The start/stop and vehicle scenes fill different containers, so both
                            // are visible.
                            startStopScene.enter()
                            vehicleScene.enter()
                        }
                    } else {
                        // Without vehicles the status line is hidden and only the add-vehicle line
                        // shows.
                        binding.content.statusContainer.visibility = View.GONE
                        emptyVehicleScene.enter()
                    }
                } else {
                    paymentNotAccpetedScene.enter()
                }
            } else {
                binding.content.statusContainer?.visibility = View.GONE
                emptyVehicleScene.enter()
            }
        } else {
            paymentNotAccpetedScene.enter()
        }
    }

    /**
     * Same scene choice as the logged-in flow but without payment or vehicle checks, and with the
     * vehicle container hidden. A stored duration is re-priced; otherwise the duration sheet
     * opens, with no check for it already being visible.
     */
    private fun unAuthorizedUserFlow(currentZone: Zone) {
        if (!isAdded) return
        binding.content.vehicleStatusContainer?.visibility = View.GONE
        val parkInfo = currentZone.parkInfo
        if ((parkInfo == null || parkInfo.isStartDuration) &&
            currentZone.garageImplementations.isNullOrEmpty()
        ) {
            options = DurationUtil.getDurationOptions(currentZone.parkInfo)

            selectDurationScene.enter()
            zoneDetailBottomDialogFragment =
                DurationBottomSheet(
                    this,
                    options,
                    parkViewModel.getZone()!!.parkInfo
                )
            if (parkViewModel.getActiveRequest().getDurationInMinutes() != 0) {
                timeChosen(
                    parkViewModel.getActiveRequest().getDurationInMinutes().toLong(),
                    false
                )
            } else {
                activity?.supportFragmentManager?.let { fm ->
                    zoneDetailBottomDialogFragment.show(fm, "zone bottom")
                }
            }
            return
        }
        // Garage routing matches authorizedUserFlow: new-style goes to eval, first implementation
        // AMANO goes to the gate scene, other types go to eval, and no garage goes to start/stop.
        if (currentZone.isNewGarageImplementation) {
            evalScene.enter()
        } else if (currentZone.garageImplementations != null &&
            currentZone.garageImplementations!!.isNotEmpty()
        ) {
            if (currentZone.garageImplementations!![0]
                == Zone.GatedType.AMANO
            ) {
                amanoScene.enter()
            } else {
                evalScene.enter()
            }
        } else {
            startStopScene.enter()
        }
    }

    /**
     * Shows the start-session button. Its container goes to confirmation only when there are no
     * restrictions, while the button's own click still passes through decideOptions and can show
     * them. Any price from an earlier duration is cleared.
     */
    fun initStartStop() {
        continueButton.visibility = View.VISIBLE
        val continueButtoncontainer = view?.findViewById<ConstraintLayout>(R.id.continueButtoncontainer)
        continueButtoncontainer?.setOnClickListener {
            if (!hasRestrictions()) {
                goToConfirmation()
            }
        }
        continueButton.text = getString(R.string.start_session)
        parkViewModel.clearPriceDetails()
    }

    /**
     * This method will set the header info that will display on top of the page.
     */
    private fun setHeaderInfo() {

        // The `!!` requires a zone in the view model; this is the only place currentZone is
        // assigned.
        currentZone = parkViewModel.getZone()!!
        binding.zoneToolbarLayout.zoneHeader.zoneNumber.text = currentZone.signageCode
        binding.zoneToolbarLayout.zoneHeader.zoneNumber.visibility = View.VISIBLE
        binding.zoneToolbarLayout.zoneHeader.zoneName.text = currentZone.locationName
        // The space row shows only for a non-empty space number on the active request.
        if (!TextUtils.isEmpty(parkViewModel.getActiveRequest().spaceNumber)) {
            binding.zoneToolbarLayout.zoneHeader.spaceNumberContainer.visibility = View.VISIBLE
            binding.zoneToolbarLayout.zoneHeader.spaceNumber.text = parkViewModel.getActiveRequest().spaceNumber
        } else {
            binding.zoneToolbarLayout.zoneHeader.spaceNumberContainer.visibility = View.GONE
        }
    }

    /**
     * Shows the zone restrictions and continues with the gated or the confirmation flow when accepted.
     */
    private fun showRestrictionsAlert(checkIfGatedZone: Boolean) {
        // Each restriction name is appended as a bullet on a new line. For example, restrictions
        // "A" and "B" add " \n • A \n • B" after the base message.
        var message = getString(R.string.dialog_restrictions_message)

        for (i in restrictions.indices) {
            message = "$message \n \u2022 ${restrictions[i].name}"
        }

        context?.let {
            AlertDialog.Builder(it).run {
                setTitle(getString(R.string.restrictions))
                setMessage(message)
                // For gated zones, OK sets restrictionsAccepted so the next openGatedParking call
                // proceeds instead of showing this dialog again; otherwise it goes to
                // confirmation. Cancel only closes the dialog.
                setPositiveButton(getString(R.string.ok)) { _, _ ->
                    if (checkIfGatedZone) {
                        restrictionsAccepted = true
                        openGatedParking(
                            currentZone.garageImplementations!![0],
                            currentZone.isNewGarageImplementation
                        )
                    } else {
                        goToConfirmation()
                    }
                }
                setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                create().show()
            }
        }
    }

    /**
     * Selects the clicked billing method and reloads the zone details.
     */
    override fun listPaymentClick(billingMethod: BillingMethod) {
        // Accepting a payment method can change whether parking is allowed, so the zone is
        // requested again with the new choice. This only happens when zone code, space number and
        // access code are present. The sheet is always dismissed; it must have been created by the
        // payment button before this callback can arrive.
        parkViewModel.setBillingMethod(billingMethod)
        val request = parkViewModel.getActiveRequest()
        val vehicleId = request.vehicleId
        val internalZoneCode = request.internalZoneCode
        val spaceNumber = request.spaceNumber
        val accessCode = request.accessCode
        if (internalZoneCode != null && spaceNumber != null && accessCode != null) {
            parkViewModel.getZoneByVehicle(
                request.vehicleId,
                internalZoneCode,
                spaceNumber,
                accessCode,
                this
            )
        }
        paymentBottomSheet.dismiss()
    }

    /**
     * Opens the gated parking flow that fits the zone's garage type.
     */
    private fun openGatedParking(garageImpl: Zone.GatedType, newGatedImplementation: Boolean) {
        // Restrictions not yet accepted show the dialog, whose OK calls back here. Otherwise the
        // flag is cleared so the next attempt asks again. New-style garages launch the ticket
        // takeover activity after the camera permission is granted. AMANO opens the parking code
        // screen, EVAL opens the scanner, and any other type does nothing.
        if (hasRestrictions() && !restrictionsAccepted) {
            showRestrictionsAlert(true)
        } else {
            restrictionsAccepted = false
            if (newGatedImplementation) {
                requestCameraPermissionAndDo(
                    object : BaseScreenFragment.PermissionGrantedListener {
                        override fun onPermissionGranted() {
                            val intent = Intent(requireActivity(), TicketTakeoverActivity::class.java)
                            // Hands the zone code from the navigation arguments to the activity
                            // under that extras key.
                            intent.putExtra(
                                "TTIZC",
                                internalZoneCode
                            )

                            // The request code routes the activity's result to onActivityResult.
                            startActivityForResult(
                                intent,
                                ORIGIN_ACTIVITY_REST
                            )
                        }
                    }
                )
            } else if (garageImpl == Zone.GatedType.AMANO) {
                findNavController().navigateToDirectionsSafely(OnDemandZoneDetailInfoFragmentDirections.actionOnDemandZoneDetailToParkingCodeFragment()
                )
            } else if (garageImpl == Zone.GatedType.EVAL) {
                requestCameraPermissionAndDo(
                    object : BaseScreenFragment.PermissionGrantedListener {
                        override fun onPermissionGranted() {
                            val activity = activity
                            activity?.let {
                                // The camera permission is checked again before the scanner opens,
                                // even inside the granted callback.
                                if (ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA) ==
                                    PackageManager.PERMISSION_GRANTED
                                ) {
                                    findNavController().navigateToDirectionsSafely(NavigationDirections.actionGlobalNewScanner(0)
                                    )
                                }
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * The host activity must implement this; both price callbacks cast the activity to it when the
     * parking price is zero.
     */
    interface ShowFreeParkingDialog {
        /**
         * This method will display the free confirmation dialog.
         */
        fun onFreeParkingConfirmed()
    }

    companion object {
        /**
         * ORIGIN_ACTIVITY_REST pairs startActivityForResult with onActivityResult.
         * AMENITIES_LIST_SIZE is how many amenities show while the list is collapsed.
         */
        private const val ORIGIN_ACTIVITY_REST: Int = 55
        private const val AMENITIES_LIST_SIZE: Int = 4
    }
}
