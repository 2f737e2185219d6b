/*
 * Runs the screen for booking a parking reservation over a chosen time window. onViewCreated loads
 * billing methods and vehicles, reads the zone code, start and end instants and time zone from the
 * navigation arguments, fills the time labels, and calls loadData. A successful load stores the
 * first returned zone, writes the window into the shared active request, and calls init; init
 * fills the header, address, description and image, then calls setupFields for price, payment,
 * vehicle, amenities and hours. The start and end pickers rewrite dateStartTime and dateEndTime,
 * refresh the duration, and call loadData again, so the quote follows the window shown on screen.
 */
package com.mitavik.android.client.fragment

import app.analytics.events.BookReservationSelectAcctSelectionEvent
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.mitavik.android.client.R
import com.mitavik.android.client.api.repo.ParkingSessionRepo
import com.mitavik.android.client.fragment.payments.PaymentsBottomSheet
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import databinding.FragmentBookReservationDetailBinding
import app.deeplink.EntryLinks
import io.mitavik.api.shared.models.ReservationZone
import io.mitavik.api.shared.models.ZoneServices.ZoneServicesCode
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.models.zone.LotQuote
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.util.BillingMethodQueries
import io.mitavik.utils.extensions.viewBinding
import io.mitavik.utils.utils.DateFormatter
import java.math.BigDecimal
import java.text.NumberFormat
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.loading.LoadingViewModel
import logging.Logger2
import navigation.navigateToDeepLinkSafely
import navigation.navigateToDirectionsSafely
import navigation.navigateUpSafely
import navigation.navigateWithArgsSafely
import navigation.setupToolbarWithFragmentNavController
import picker.DateAndTimePicker
import app.parking.notifications.NetworkUtils
import ui.viewholder.PaymentMethodViewHolder

public class BookReservationFragment : AppBaseFragment(), PaymentMethodViewHolder.PaymentClickListener, View.OnClickListener {

    /**
     * Assigned in onCreateView from the inflated layout. Every view read or write in this class
     * goes through it, so it must not be touched before onCreateView has run.
     */
    var binding: FragmentBookReservationDetailBinding by viewBinding()
    /**
     * Created only in onPaymentAdd when saved billing methods exist. listPaymentClick dereferences
     * it with !!, so a list click assumes the sheet was opened from here.
     */
    private var paymentsBottomSheet: PaymentsBottomSheet? = null
    /**
     * Filled in onViewCreated with null entries dropped. When it is empty, onPaymentAdd goes to
     * the add-payment screen and setupFields shows the payment view's error state instead of
     * picking a default.
     */
    var billingMethods: List<BillingMethod> = listOf()
    /**
     * Holds the first zone from the latest successful loadData. init, setupFields,
     * displayAmenities and onBookReservation all dereference it with !!, so they only work after
     * such a load.
     */
    private var mReservationZone: ReservationZone? = null
    private var mLotQuote: LotQuote? = null

    /**
     * Start with the raw argument strings. Each successful loadData replaces them with the
     * formatted window it queried, and onBookReservation passes them on to the confirmation
     * screen.
     */
    public var startTime: String? = null
    public var endTime: String? = null

    /**
     * Epoch milliseconds of the window. They come first from the arguments, and the pickers keep
     * them in step with dateStartTime and dateEndTime.
     */
    public var dateStartTimeValue: Long = 0
    public var dateEndTimeValue: Long = 0
    /**
     * Set inside the onViewCreated coroutine. updateDuration, both pickers and onBookReservation
     * read them, so they must not run before that block finishes.
     */
    lateinit var dateStartTime: ZonedDateTime
    lateinit var dateEndTime: ZonedDateTime

    /**
     * timeZoneId is passed to ZoneId.of and TimeZone.getTimeZone for every conversion.
     * timeZoneAbbr is only appended to the displayed start and end strings.
     */
    public var timeZoneId: String? = null
    public var timeZoneAbbr: String? = null

    /**
     * Loaded with nulls dropped. It is handed to setupFields, which picks the first entry when no
     * vehicle is selected yet.
     */
    private var vehicles: List<Vehicle> = listOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBookReservationDetailBinding.inflate(inflater)
        return binding.root
    }

    @SuppressLint("ThrowableNotAtBeginning", "TimberArgCount")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbarWithFragmentNavController(this, binding.toolbar)
        // Both repository reads finish before the argument block runs, so setupFields, which is
        // reached later through loadData, init and setupFields, sees the loaded billing methods
        // and vehicles.
        lifecycleScope.launch {
            billingMethods = parkViewModel.getBillingMethods().orEmpty().filterNotNull()
            vehicles = parkViewModel.getVehicles().orEmpty().filterNotNull()
            // Argument parsing and every binding write that follows run on the main thread.
            withContext(Dispatchers.Main) {
                arguments?.let {
                    // Each field is read from a fresh BookReservationFragmentArgs parse of the
                    // same bundle. When the fragment has no arguments, nothing below runs and no
                    // load starts.
                    val code = BookReservationFragmentArgs.fromBundle(it).internalZoneCode
                    startTime = BookReservationFragmentArgs.fromBundle(it).startDateTime
                    endTime = BookReservationFragmentArgs.fromBundle(it).endDateTime
                    dateStartTimeValue = BookReservationFragmentArgs.fromBundle(it).dateStartTime
                    dateEndTimeValue = BookReservationFragmentArgs.fromBundle(it).dateEndTime
                    timeZoneAbbr = BookReservationFragmentArgs.fromBundle(it).timeZoneAbbrev
                    timeZoneId = BookReservationFragmentArgs.fromBundle(it).timeZoneId
                    try {
                        // Turns the epoch values into wall-clock times in the reservation's zone.
                        // For example, 3600000 ms in zone "UTC" becomes 01:00 UTC.
                        dateStartTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(dateStartTimeValue), ZoneId.of(timeZoneId))
                        dateEndTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(dateEndTimeValue), ZoneId.of(timeZoneId))
                    } catch (pe: DateTimeParseException) {
                        // On this exception both ends fall back to the current moment. The window
                        // is then about zero long, and updateDuration shows an empty label.
                        Logger2.error("BookReservation", "Error retrieving start/end times", pe)
                        dateStartTime = ZonedDateTime.now()
                        dateEndTime = ZonedDateTime.now()
                    }

                    // A clock-time formatter pinned to the reservation's zone, so the times read
                    // as local to the lot rather than to the device.
                    val sdf = DateFormatter.formatterFor("h:mm a", Locale.getDefault()).withZone(ZoneId.of(timeZoneId))
                    val tz = TimeZone.getTimeZone(timeZoneId)
                    val startDate = NetworkUtils.formatDateTime(
                        view.resources.getString(R.string.searchDateTimeFormat),
                        dateStartTime.toInstant(),
                        tz
                    )
                    // The label is the date text from searchDateTimeFormat, then a comma, the
                    // clock time (for example 3:15 PM), and the zone abbreviation.
                    val startTimeString = "$startDate, ${sdf.format(dateStartTime)} $timeZoneAbbr"
                    binding.startTime.text = startTimeString

                    val endDate = NetworkUtils.formatDateTime(
                        view.resources.getString(R.string.searchDateTimeFormat),
                        dateEndTime.toInstant(),
                        tz
                    )
                    // Uses the same layout and zone as the start label, so both ends are shown the
                    // same way.
                    val endTimeString = "$endDate, ${dateEndTime.format(sdf)} $timeZoneAbbr"
                    binding.endTime.text = endTimeString

                    // Builds the query timestamp pattern with two fractional-second digits. It
                    // uses the reservation zone when timeZoneId is set and the default formatter
                    // otherwise.
                    val dtFormatter: DateTimeFormatter = timeZoneId?.let { DateFormatter.formatterForTimeZone("yyyy-MM-dd'T'HH:mm:ss.SS", Locale.getDefault(), TimeZone.getTimeZone(timeZoneId!!)) }
                        ?: DateFormatter.formatterFor("yyyy-MM-dd'T'HH:mm:ss.SS", Locale.getDefault())
                    updateDuration()
                    // The payment view shows a placeholder until setupFields decides between an
                    // error, pending or filled state after the load.
                    binding.paymentMethodView.showPlaceholder()

                    loadData(code, dateStartTime.format(dtFormatter), dateEndTime.format(dtFormatter))
                }
            }
        }
    }

    /**
     * Called only from the loadData success callback, after mReservationZone has been set.
     */
    private fun init() {
        // The callback can arrive after the fragment is detached. Returning here also skips
        // setupFields.
        if (!isAdded) return
        // The title, address and description are filled only when the zone has a location name.
        // The image below does not depend on it.
        if (mReservationZone!!.locationName != null) {
            binding.collapsingToolbard.title = mReservationZone!!.locationName
            binding.headerTitle.text = mReservationZone!!.locationName
            if (mReservationZone!!.reservationZoneInfo != null) {
                // Joins street, city, state and zip with ", ", skipping null or empty parts. For
                // example, an empty street, city "A", state "B" and no zip give "A, B". When every
                // part is missing, the address label is set to null or "".
                var address: String? = mReservationZone!!.reservationZoneInfo.street
                val city: String? = mReservationZone!!.reservationZoneInfo.city
                val stateProv: String? = mReservationZone!!.reservationZoneInfo.state
                val zipCode: String? = mReservationZone!!.reservationZoneInfo.zipCode
                if (address != null && city != null && address.isNotEmpty() && city.isNotEmpty()) {
                    address += ", $city"
                } else if (city != null && city.isNotEmpty()) {
                    address = city
                }

                if (address != null && stateProv != null && address.isNotEmpty() && stateProv.isNotEmpty()) {
                    address += ", $stateProv"
                } else if (stateProv != null && stateProv.isNotEmpty()) {
                    address = stateProv
                }

                if (address != null && zipCode != null && address.isNotEmpty() && zipCode.isNotEmpty()) {
                    address += ", $zipCode"
                } else if (zipCode != null && zipCode.isNotEmpty()) {
                    address = zipCode
                }
                binding.address.text = address
                if (mReservationZone!!.reservationZoneInfo.description != null) {
                    if (!mReservationZone!!.reservationZoneInfo.description.equals(
                            "",
                            ignoreCase = true
                        )
                    ) {
                        // The description is treated as HTML. API 24 and above use the flag-taking
                        // overload, and older devices use the single-argument one.
                        var styledText: Spanned? = null
                        if (Build.VERSION.SDK_INT >= 24) {
                            styledText = Html.fromHtml(
                                mReservationZone!!.reservationZoneInfo.description,
                                Html.FROM_HTML_MODE_LEGACY
                            ) // for 24 api and more
                        } else {
                            styledText =
                                Html.fromHtml(mReservationZone!!.reservationZoneInfo.description) // or for older api
                        }

                        binding.description.text = styledText
                        binding.clDescription.visibility = View.VISIBLE
                        binding.description.visibility = View.VISIBLE
                    } else {
                        // An empty or null description hides both the container and the text view.
                        binding.clDescription.visibility = View.GONE
                        binding.description.visibility = View.GONE
                    }
                } else {
                    binding.clDescription.visibility = View.GONE
                    binding.description.visibility = View.GONE
                }
            }
        }

        if (mReservationZone!!.reservationZoneInfo != null) {
            if (mReservationZone!!.reservationZoneInfo.zoneEntranceImageUrl != null) {
                // Shows the placeholder drawable until the image arrives, scaled to fill the view.
                // The overlay mask turns visible only after a successful load, and an error leaves
                // the placeholder in place.
                Picasso.get().load(mReservationZone!!.reservationZoneInfo.zoneEntranceImageUrl)
                    .placeholder(R.drawable.zoneimagehere).fit().centerCrop().into(binding.zoneImage, object : Callback {
                        override fun onSuccess() {
                            if (!isAdded) return

                            binding.imageMask.overlay.visibility = View.VISIBLE
                        }

                        override fun onError(e: Exception) {
                        }
                    })
            }
        }
        setupFields(vehicles)
    }

    /**
     * The UTC formatter is used only to write the UTC start and stop into the shared active
     * request. The start and end strings passed in are used as given for the zone query.
     */
    public fun loadData(code: String?, start: String, end: String) {
        val dtFormatter: DateTimeFormatter = DateFormatter.formatterForTimeZone("yyyy-MM-dd'T'HH:mm:ss.SS", Locale.getDefault(), TimeZone.getTimeZone("UTC"))
        // With no zone code, no query runs and only the loading overlay is cleared.
        if (code != null) {
            parkViewModel.getBookReservationZone(
                code,
                start,
                end,
                object : ParkingSessionRepo.ReservationZoneQueryCallback {
                    // On failure: clear the loader, post a message through the shared zone view
                    // model, and leave this screen.
                    override fun onError(errorMessage: String) {
                        dismissLoadingDialog()
                        if (!isAdded) return
                        (zoneViewModel.value as LoadingViewModel).setMessage(getString(R.string.noZoneEntered))
                        navigateUpSafely(this@BookReservationFragment)
                    }

                    override fun onSuccess(reservationZones: ArrayList<ReservationZone>) {
                        // An empty result only clears the loader, so the previously loaded zone
                        // and fields stay on screen.
                        if (reservationZones.size > 0) {
                            mReservationZone = reservationZones[0]
                            // Stores the zone and its payment options. It also records the zone
                            // code and action type on the active request, which the pickers read
                            // back later.
                            parkViewModel.setReservationZone(mReservationZone)
                            parkViewModel.setPaymentOptions(mReservationZone!!.parkInfo.paymentOptions)
                            parkViewModel.getActiveRequest().parkingActionType = 2
                            parkViewModel.getActiveRequest().internalZoneCode = code
                            // Replaces the displayed window strings with the ones just queried, so
                            // the confirmation screen receives the window that was actually
                            // priced.
                            startTime = start
                            endTime = end

                            // The request's start and stop come from the zoned fields, not from
                            // the start and end strings, so they follow the latest picker choice.
                            parkViewModel.getActiveRequest().parkingStartTimeUtc = dtFormatter.format(dateStartTime)
                            parkViewModel.getActiveRequest().parkingStopTimeUtc = dtFormatter.format(dateEndTime)

                            mLotQuote = mReservationZone!!.reservationZoneInfo.lotQuote
                            parkViewModel.setReservationZone(mReservationZone)
                            // init runs before the loader is dismissed, so the fields are filled
                            // while the overlay is still up.
                            init()
                        }
                        dismissLoadingDialog()
                    }
                }
            )
        } else {
            dismissLoadingDialog()
        }
    }

    /**
     * Dispatches clicks by view id. bindClicks registers this listener on the payment view,
     * vehicle view, both time labels and the route button.
     */
    override fun onClick(view: View?) {
        if (view != null) {
            when (view.id) {
                R.id.vehicleAdd -> onVehicleAdd()
                R.id.paymentAdd -> onPaymentAdd()
                R.id.start_Time -> onStartTimeClick()
                R.id.endTime -> onEndTimeClick()
                R.id.route -> goToNavigation()
            }
        }
    }

    public fun onVehicleAdd() {
        // Opens the profile screen in vehicle mode 0 so a vehicle can be added.
        navigateWithArgsSafely(this, R.id.goEnterProfile, bundleOf("vehicleMode" to 0))
    }

    private fun onStartTimeClick() {
        // Takes the current moment in the reservation's zone and relabels the same wall clock in
        // the device zone, because the picker works in device time. For example, if it is 10:00 at
        // the lot, the picker's minimum shows 10:00 whatever the device zone is.
        val defaultDateStart = ZonedDateTime.now().withZoneSameInstant(ZoneId.of(timeZoneId)).withZoneSameLocal(ZoneId.systemDefault())
        // Same relabeling for the current start, so the picker opens on the lot-local start time.
        val dateStartLocal = dateStartTime.withZoneSameLocal(ZoneId.systemDefault())
        context?.let { context ->
            DateAndTimePicker.Builder(context)
                .mainColor(ContextCompat.getColor(context, 2131099746))
                .titleTextColor(-1)
                .minutesStep(15)
                .bottomSheet()
                .defaultDate(Date(dateStartLocal.toInstant().toEpochMilli()))
                .minDateRange(Date(defaultDateStart.toInstant().toEpochMilli()))
                .displayListener { }
                .title(getString(R.string.select_start_date))
                .listener { date ->
                    if (!isAdded) return@listener

                    showLoadingDialog()

                    // Reverses the relabeling: the wall clock picked in device time is given the
                    // reservation's zone. For example, picking 9:30 means 9:30 at the lot.
                    val dtInstance = ZonedDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault()).withZoneSameLocal(ZoneId.of(timeZoneId))

                    val sdf = DateFormatter.formatterForTimeZone("h:mm a", Locale.getDefault(), TimeZone.getTimeZone(timeZoneId))
                    val startDate = NetworkUtils.formatDateTime(
                        context.resources.getString(R.string.searchDateTimeFormat),
                        dtInstance.toInstant(),
                        TimeZone.getTimeZone(timeZoneId)
                    )
                    val selectedTime = sdf.format(dtInstance.toInstant())

                    dateStartTime = dtInstance
                    // The epoch field is updated together with the zoned value so both describe
                    // the same start.
                    dateStartTimeValue = dtInstance.toInstant().toEpochMilli()

                    val startTimeString = "$startDate, $selectedTime $timeZoneAbbr"
                    binding.startTime.text = startTimeString

                    // Pushes the end out when the new start leaves less than 15 minutes before it.
                    // For example, start 14:00 with end 14:10: 14:00 is after 13:55, so the end
                    // becomes 17:00. Start 13:30 with end 14:00 keeps the end, because 13:30 is
                    // not after 13:45.
                    if (dateStartTime.isAfter(dateEndTime.minusMinutes(15))) {
                        dateEndTime = dateStartTime.plusHours(3)
                        val endDate = NetworkUtils.formatDateTime(
                            context.resources.getString(R.string.searchDateTimeFormat),
                            dateEndTime.toInstant(),
                            TimeZone.getTimeZone(timeZoneId)
                        )
                        val endTimeString = "$endDate, ${sdf.format(dateEndTime.toInstant())} $timeZoneAbbr"
                        binding.endTime.text = endTimeString
                    }

                    updateDuration()

                    // Unlike onViewCreated, this formatter is not pinned to the reservation's zone
                    // before the new window is sent to loadData.
                    val dtFormatter: DateTimeFormatter = DateFormatter.formatterFor("yyyy-MM-dd'T'HH:mm:ss.SS", Locale.getDefault())

                    // The zone code comes from the active request that the previous successful
                    // loadData filled in.
                    val code = parkViewModel.getActiveRequest().internalZoneCode

                    val start = dtFormatter.format(dateStartTime)
                    val end = dtFormatter.format(dateEndTime)

                    loadData(code, start, end)
                }
                .display()
        }
    }

    private fun onEndTimeClick() {
        // Makes sure the picker never opens on an end earlier than the start.
        if (dateEndTime.isBefore(dateStartTime)) {
            dateEndTime = dateStartTime
        }

        val dateEndLocal = dateEndTime.withZoneSameLocal(ZoneId.systemDefault())

        context?.let { context ->
            val minimumDate = dateStartTime.plusMinutes(15).withZoneSameLocal(ZoneId.systemDefault())
            DateAndTimePicker.Builder(context)
                .mainColor(ContextCompat.getColor(context, 2131099746))
                .titleTextColor(-1)
                .minutesStep(15)
                .bottomSheet()
                .defaultDate(Date(dateEndLocal.toInstant().toEpochMilli()))
                .minDateRange(Date(minimumDate.toInstant().toEpochMilli()))
                .displayListener { }
                .title(getString(R.string.select_end_date))
                .listener { date ->
                    if (!isAdded) return@listener

                    showLoadingDialog()

                    // Same device-to-lot wall-clock relabeling as in the start picker.
                    val newDate = ZonedDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault()).withZoneSameLocal(ZoneId.of(timeZoneId))

                    val sdf = DateFormatter.formatterForTimeZone("h:mm a", Locale.getDefault(), TimeZone.getTimeZone(timeZoneId))
                    val endDate = NetworkUtils.formatDateTime(
                        context.resources.getString(R.string.searchDateTimeFormat),
                        newDate.toInstant(),
                        TimeZone.getTimeZone(timeZoneId)
                    )
                    val selectedTime = sdf.format(newDate)

                    dateEndTime = newDate
                    dateEndTimeValue = newDate.toInstant().toEpochMilli()
                    val endTimeString = "$endDate, $selectedTime $timeZoneAbbr"
                    binding.endTime.text = endTimeString

                    updateDuration()

                    val dtFormatter: DateTimeFormatter = DateFormatter.formatterFor("yyyy-MM-dd'T'HH:mm:ss.SS", Locale.getDefault())

                    val code = parkViewModel.getActiveRequest().internalZoneCode
                    val start = dtFormatter.format(dateStartTime)
                    val end = dtFormatter.format(dateEndTime)

                    loadData(code, start, end)
                }
                .display()
        }
    }

    /**
     * Called from the payment bottom sheet's list. It stores the chosen method in the view model,
     * closes the sheet created in onPaymentAdd, and shows the method in the payment view.
     */
    override fun listPaymentClick(billingMethod: BillingMethod) {
        parkViewModel.setBillingMethod(billingMethod)
        paymentsBottomSheet!!.dismiss()
        setAddPaymentView(billingMethod)
    }

    /**
     * With no saved methods, opens the add-payment screen with the zone's payment options.
     * Otherwise it opens the picker sheet, whose save-and-continue callback redraws the payment
     * view from the view model's current method.
     */
    public fun onPaymentAdd() {
        if (billingMethods.isEmpty()) {
            navigateWithArgsSafely(this, R.id.toAddPayment, bundleOf("paymentMode" to 0, "paymentOptions" to parkViewModel.getPaymentOptions()))
        } else {
            paymentsBottomSheet = PaymentsBottomSheet(
                this,
                object : PaymentsBottomSheet.ClickSaveAndContinue {
                    override fun onClick() {
                        parkViewModel.getBillingMethod()?.let { binding.paymentMethodView.setupBillingInfo(it) }
                    }
                }
            )
            activity?.let {
                // The sheet is shown only when an activity and its fragment manager are available.
                it.supportFragmentManager?.let { fragmentManager ->
                    paymentsBottomSheet!!.show(fragmentManager, "payment bottom sheet")
                }
            }
        }
    }

    /**
     * Called only from init, after a zone has loaded. The vehicles argument is the list loaded in
     * onViewCreated.
     */
    private fun setupFields(vehicles: List<Vehicle>) {
        if (!isAdded) return

        // The reserve button has three outcomes: a logged-out user is sent to account selection, a
        // missing vehicle or billing method posts a prompt, and otherwise the booking is
        // attempted.
        binding.addToCalendar.setOnClickListener {
            if (parkViewModel.isLoggedOut()) {
                analyticsLogger.logEvent(BookReservationSelectAcctSelectionEvent())
                navigateToDeepLinkSafely(this, EntryLinks.authSelection())
            } else if (parkViewModel.getVehicle() == null || parkViewModel.getBillingMethod() == null) {
                (zoneViewModel.value as LoadingViewModel).setMessage(
                    getString(R.string.enterLicensePlateAndPayment)
                )
            } else {
                onBookReservation()
            }
        }

        // Logged-out users see no vehicle or payment views. bindClicks is also skipped for them,
        // so the time labels and route button are not wired.
        if (!parkViewModel.isLoggedIn()) {
            binding.vehicleAdd.visibility = View.GONE
            binding.paymentMethodView.visibility = View.GONE
        } else {
            bindClicks()
            val billingMethod = parkViewModel.getBillingMethod()
            // Payment state: with no methods, show an error. With none selected, the first method
            // is used only if the zone's payment options accept it. A selected method is
            // re-checked against the current zone's options, and a rejected one shows the pending
            // state.
            if (billingMethods.isEmpty()) {
                binding.paymentMethodView.showErrorState()
            } else {
                if (billingMethod == null) {
                    val defaultBillingMethod = billingMethods.first()
                    if (BillingMethodQueries.isAccepted(parkViewModel.getPaymentOptions(), defaultBillingMethod)) {
                        parkViewModel.setBillingMethod(defaultBillingMethod)
                        binding.paymentMethodView.setupBillingInfo(defaultBillingMethod)
                    } else {
                        binding.paymentMethodView.showPendingState()
                    }
                } else {
                    if (BillingMethodQueries.isAccepted(parkViewModel.getPaymentOptions(), billingMethod)) {
                        parkViewModel.setBillingMethod(billingMethod)
                        binding.paymentMethodView.setupBillingInfo(billingMethod)
                    } else {
                        binding.paymentMethodView.showPendingState()
                    }
                }
            }

            // With no vehicles, the view is reset. Otherwise the selected vehicle, or else the
            // first one, is shown and written to the active request's vehicle record and id.
            val vehicle = parkViewModel.getVehicle()
            if (vehicles.isEmpty()) {
                binding.vehicleAdd.resetViews()
            } else {
                if (vehicle == null) {
                    val defaultVehicle = vehicles.first()
                    parkViewModel.setVehicle(defaultVehicle)
                    binding.vehicleAdd.setVehicle(defaultVehicle)
                    parkViewModel.getActiveRequest().internalVehicleRecord = defaultVehicle
                    parkViewModel.getActiveRequest().vehicleId = defaultVehicle.vehicleId
                } else {
                    binding.vehicleAdd.setVehicle(vehicle)
                    parkViewModel.getActiveRequest().internalVehicleRecord = vehicle
                    parkViewModel.getActiveRequest().vehicleId = vehicle.vehicleId
                }
            }
        }

        if (mReservationZone!!.reservationZoneInfo != null) {
            if (mReservationZone!!.reservationZoneInfo.lotQuote.totalCost != null) {
                // Always formats in US currency. For example, a totalCost of "12.5" shows as
                // $12.50 on the price label and inside the reserve button text.
                val formatter: NumberFormat = NumberFormat.getCurrencyInstance(Locale.US)
                val totalCost = mReservationZone!!.reservationZoneInfo.lotQuote.totalCost.toDouble()
                val formattedCost = formatter.format(totalCost)
                binding.price.text = formattedCost
                binding.addToCalendar.text = resources.getString(
                    R.string.reserveButtonText,
                    formattedCost
                )
                binding.price.visibility = View.VISIBLE
                binding.carTextInput.visibility = View.VISIBLE
                binding.billingInputLayout.visibility = View.VISIBLE

                if (mReservationZone!!.reservationZoneInfo.lotQuote.pricingLines != null) {
                    // Sums every pricing line whose type is "discount", ignoring case. For
                    // example, lines of "2" and "1.5" give 3.5. The sum stays null when there are
                    // no such lines.
                    var discountAmount: BigDecimal? = null
                    mReservationZone?.reservationZoneInfo?.lotQuote?.pricingLines?.forEach {
                        if (it.type.equals("discount", ignoreCase = true)) {
                            if (discountAmount == null) {
                                discountAmount = BigDecimal(it.value)
                            } else {
                                discountAmount = discountAmount?.add(BigDecimal(it.value))
                            }
                        }
                    }
                    if (discountAmount != null) {
                        // A discount total of exactly zero leaves the subtotal layout's visibility
                        // as it was.
                        if (discountAmount!!.signum() != 0) {
                            binding.SubTotalAmountViewLayout.visibility = View.VISIBLE

                            // Subtracts the discount total from the quoted total. For example, 20
                            // minus 3.5 gives 16.5, shown as $16.50.
                            val total = mReservationZone!!.reservationZoneInfo.lotQuote.totalCost.let { total ->
                                total?.let { BigDecimal(it) }?.subtract(discountAmount)
                            }
                            binding.SubTotalAmountView.text = formatCurrencyValue(total)
                            binding.DiscountAmountView.text = formatCurrencyValue(discountAmount)
                        }
                    } else {
                        // No discount lines at all hides the subtotal layout.
                        binding.SubTotalAmountViewLayout.visibility = View.GONE
                    }
                }
            } else {
                // Without a quoted total, the vehicle and billing input layouts are hidden.
                binding.carTextInput.visibility = View.GONE
                binding.billingInputLayout.visibility = View.GONE
            }
        } else {
            binding.carTextInput.visibility = View.GONE
            binding.billingInputLayout.visibility = View.GONE
        }

        displayAmenities()

        if (mReservationZone!!.reservationZoneInfo != null) {
            if (mReservationZone!!.reservationZoneInfo.hoursOfOperation != null) {
                binding.clHourOfOperation.visibility = View.VISIBLE
                binding.hoursOfOperationTitle.visibility = View.VISIBLE
                binding.hoursOfOperation.visibility = View.VISIBLE
                var hoursOfOperation = mReservationZone!!.reservationZoneInfo.hoursOfOperation

                // Each comma starts a new line, so "Mon 8-5,Sat 9-1" shows as two lines.
                hoursOfOperation = hoursOfOperation.replace(",".toRegex(), "\n")

                binding.hoursOfOperation.text = hoursOfOperation
            } else {
                // Missing hours hide the container and title. The text view itself keeps its
                // previous visibility.
                binding.clHourOfOperation.visibility = View.GONE
                binding.hoursOfOperationTitle.visibility = View.GONE
            }
        } else {
            binding.clHourOfOperation.visibility = View.GONE
            binding.hoursOfOperationTitle.visibility = View.GONE
        }
    }

    /**
     * Runs on every successful load. The listed pairs are hidden first, because setAmenity only
     * ever makes views visible.
     */
    private fun displayAmenities() {
        // Reset hidden state
        binding.coveredPlaceholder.visibility = View.GONE
        binding.covered.visibility = View.GONE
        binding.chargeStationPlaceholder.visibility = View.GONE
        binding.chargeStation.visibility = View.GONE
        binding.handicapAccessiblePlaceholder.visibility = View.GONE
        binding.handicapAccessible.visibility = View.GONE
        binding.endOnlyPlaceholder.visibility = View.GONE
        binding.endOnly.visibility = View.GONE
        binding.mobilePlaceholder.visibility = View.GONE
        binding.mobile.visibility = View.GONE
        binding.selfParkPlaceholder.visibility = View.GONE
        binding.selfPark.visibility = View.GONE
        binding.pavedPlaceholder.visibility = View.GONE
        binding.paved.visibility = View.GONE
        binding.oversizePlaceholder.visibility = View.GONE
        binding.oversize.visibility = View.GONE
        binding.securePlaceholder.visibility = View.GONE
        binding.secure.visibility = View.GONE
        binding.tailgatePlaceholder.visibility = View.GONE
        binding.tailgate.visibility = View.GONE
        binding.valetPlaceholder.visibility = View.GONE
        binding.valet.visibility = View.GONE
        binding.motorcyclePlaceholder.visibility = View.GONE
        binding.motorcycle.visibility = View.GONE
        binding.airportShuttlePlaceHolder.visibility = View.GONE
        binding.airportShuttle.visibility = View.GONE
        // Becomes true only when some service code makes setAmenity return true.
        var hasAmenity = false

        // Show any available amenities
        for (i in mReservationZone!!.zoneServices.indices) {
            if (mReservationZone!!.zoneServices[i].code != null) {
                if (setAmenity(mReservationZone!!.zoneServices[i].code)) hasAmenity = true
            }
        }

        // The header shows whenever the zone lists any services. The amenities layout shows only
        // if at least one code returned true, so a zone with only PAVED shows the header but not
        // the layout.
        if (mReservationZone!!.zoneServices.size > 0) {
            binding.amenitiesHeader.visibility = View.VISIBLE
            if (hasAmenity) {
                binding.amenitiesLayout.visibility = View.VISIBLE
            } else {
                binding.amenitiesLayout.visibility = View.GONE
            }
        } else {
            binding.amenitiesOrder.visibility = View.GONE
            binding.amenitiesHeader.visibility = View.GONE
        }
    }

    /**
     * Makes the views for one service code visible. It returns true only for covered, charging,
     * accessible, in/out, mobile, self-park, motorcycle, ATM and elevator. The other known codes
     * still show their views but return false, and unknown codes change nothing.
     */
    private fun setAmenity(code: ZoneServicesCode): Boolean {
        return if (code == ZoneServicesCode.COVERED || code == ZoneServicesCode.COVERED_ALTERNATIVE) {
            binding.coveredPlaceholder.visibility = View.VISIBLE
            binding.covered.visibility = View.VISIBLE
            true
        } else if (code == ZoneServicesCode.CHARGE) {
            binding.chargeStationPlaceholder.visibility = View.VISIBLE
            binding.chargeStation.visibility = View.VISIBLE
            true
        } else if (code == ZoneServicesCode.HANDICAP_ACCESSIBLE ||
            code == ZoneServicesCode.DISABLED
        ) {
            binding.handicapAccessiblePlaceholder.visibility = View.VISIBLE
            binding.handicapAccessible.visibility = View.VISIBLE
            true
        } else if (code == ZoneServicesCode.INOUT) {
            binding.endOnlyPlaceholder.visibility = View.VISIBLE
            binding.endOnly.visibility = View.VISIBLE
            true
        } else if (code == ZoneServicesCode.MOBILE_ACCEPTED) {
            binding.mobilePlaceholder.visibility = View.VISIBLE
            binding.mobile.visibility = View.VISIBLE
            true
        } else if (code == ZoneServicesCode.SELF_PARK) {
            binding.selfParkPlaceholder.visibility = View.VISIBLE
            binding.selfPark.visibility = View.VISIBLE
            true
        } else if (code == ZoneServicesCode.MOTOR) {
            binding.motorcyclePlaceholder.visibility = View.VISIBLE
            binding.motorcycle.visibility = View.VISIBLE
            true
        } else if (code == ZoneServicesCode.ATM) {
            binding.atmPlaceholder.visibility = View.VISIBLE
            binding.atm.visibility = View.VISIBLE
            true
        } else if (code == ZoneServicesCode.ELEVATOR) {
            binding.elevatorPlaceholder.visibility = View.VISIBLE
            binding.elevator.visibility = View.VISIBLE
            true
        } else if (code == ZoneServicesCode.PAVED) {
            binding.pavedPlaceholder.visibility = View.VISIBLE
            binding.paved.visibility = View.VISIBLE
            false
        } else if (code == ZoneServicesCode.OVERSIZED_VEHICLES) {
            binding.oversizePlaceholder.visibility = View.VISIBLE
            binding.oversize.visibility = View.VISIBLE
            false
        } else if (code == ZoneServicesCode.SECURE) {
            binding.securePlaceholder.visibility = View.VISIBLE
            binding.secure.visibility = View.VISIBLE
            false
        } else if (code == ZoneServicesCode.TAILGATE_ALLOWED) {
            binding.tailgatePlaceholder.visibility = View.VISIBLE
            binding.tailgate.visibility = View.VISIBLE
            false
        } else if (code == ZoneServicesCode.VALET) {
            binding.valetPlaceholder.visibility = View.VISIBLE
            binding.valet.visibility = View.VISIBLE
            false
        } else if (code == ZoneServicesCode.AIRPORT_SHUTTLE) {
            binding.airportShuttlePlaceHolder.visibility = View.VISIBLE
            binding.airportShuttle.visibility = View.VISIBLE
            false
        } else if (code == ZoneServicesCode.MUST_PRINT_PERMIT) {
            binding.mustPrintPermit.container.visibility = View.VISIBLE
            false
        } else if (code == ZoneServicesCode.HEIGHT_CLEARANCE) {
            binding.heightPlaceholder.visibility = View.VISIBLE
            binding.height.visibility = View.VISIBLE
            false
        } else if (code == ZoneServicesCode.RESTROOMS) {
            binding.restroomPlaceholder.visibility = View.VISIBLE
            binding.restroom.visibility = View.VISIBLE
            false
        } else {
            false
        }
    }

    /**
     * Routes the listed views to onClick. It is called only for logged-in users, from setupFields.
     */
    private fun bindClicks() {
        binding.paymentMethodView.setOnClickListener(this)
        binding.vehicleAdd.setOnClickListener(this)
        binding.endTime.setOnClickListener(this)
        binding.startTime.setOnClickListener(this)
        binding.route.setOnClickListener(this)
    }

    public fun updateDuration() {
        // Splits the window length into days, hours and minutes, skipping zero parts and dropping
        // seconds. For example, 95,400,000 ms gives "1d 2h 30m", and exactly 3 hours gives "3h "
        // with a trailing space. A zero or negative span gives an empty label.
        val duration = dateEndTime.toInstant().toEpochMilli() - dateStartTime.toInstant().toEpochMilli()
        val MILLISECONDS_PER_MINUTE: Long = 60 * 1000
        val MILLISECONDS_PER_HOUR = MILLISECONDS_PER_MINUTE * 60
        val MILLISECONDS_PER_DAY = MILLISECONDS_PER_HOUR * 24
        val days = duration / MILLISECONDS_PER_DAY
        var rem = duration % MILLISECONDS_PER_DAY

        var result = if (days > 0) "${days}d " else ""

        val hours = rem / MILLISECONDS_PER_HOUR
        rem %= MILLISECONDS_PER_HOUR

        if (hours > 0) result += "${hours}h "

        val minutes = rem / MILLISECONDS_PER_MINUTE

        if (minutes > 0) result += "${minutes}m"

        binding.duration.text = result
    }

    /**
     * Redraws the payment view for the given method without changing the view model.
     */
    public fun setAddPaymentView(billingMethod: BillingMethod) {
        binding.paymentMethodView.setupBillingInfo(billingMethod)
    }

    public fun onBookReservation() {
        // Copies the selected billing method id into the active request before any check. It
        // dereferences the method with !!, so the reserve listener's null check must come first.
        parkViewModel.getActiveRequest().selectedBillingMethodId = parkViewModel.getBillingMethod()!!.billingMethodId
        // Navigation needs all four: an available quote, inventory, a non-zero vehicle id and a
        // non-zero billing method id. If any check fails, the user sees the
        // license-plate-and-payment prompt.
        if (mReservationZone!!.reservationZoneInfo.lotQuote.available) {
            if (mReservationZone!!.reservationZoneInfo.lotQuote.hasInventory) {
                if (parkViewModel.getVehicle()!!.vehicleId != 0 && parkViewModel.getBillingMethod()!!.billingMethodId != 0) {
                    if (activity != null) {
                        // Passes the queried window strings, the current epoch milliseconds and
                        // both zone values. All four nullable fields are forced with !!.
                        val action = BookReservationFragmentDirections.toReservationConfirmFragment(
                            startTime!!,
                            endTime!!,
                            dateStartTime.toInstant().toEpochMilli(),
                            dateEndTime.toInstant().toEpochMilli(),
                            timeZoneAbbr!!,
                            timeZoneId!!
                        )
                        navigateToDirectionsSafely(this, action)
                    }
                    // Returns without the prompt even when there is no activity to navigate from.
                    return
                }
            }
        }
        (zoneViewModel.value as LoadingViewModel).setMessage(
            getString(R.string.enterLicensePlateAndPayment)
        )
    }

    @SuppressLint("TimberArgCount")
    public fun goToNavigation() {
        Logger2.debug("BookReservation", "Google Navigation")

        if (mReservationZone != null) {
            var latitude = mReservationZone?.gpsPoints!![0].latitude
            var longitude = mReservationZone?.gpsPoints!![0].longitude

            val gmmIntentUri = Uri.parse("http://maps.google.com/maps?daddr=$latitude, $longitude")

            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)

            startActivity(mapIntent)
        }
    }

    /**
     * Called only from picker listeners that have already checked isAdded.
     */
    private fun showLoadingDialog() {
        binding.layoutLoadingProgress.visibility = View.VISIBLE
    }

    /**
     * Called from asynchronous load callbacks, so it checks isAdded before touching the binding.
     */
    private fun dismissLoadingDialog() {
        if (!isAdded) return

        binding.layoutLoadingProgress.visibility = View.GONE
    }

    companion object {
        /**
         * Formats a possibly null amount as US currency, returning "" for null. For example, 16.5
         * becomes $16.50.
         */
        private fun formatCurrencyValue(decimal: BigDecimal?): String {
            return decimal?.let {
                val formatter: NumberFormat = NumberFormat.getCurrencyInstance(Locale.US)
                formatter.format(decimal)
            } ?: ""
        }
    }
}
