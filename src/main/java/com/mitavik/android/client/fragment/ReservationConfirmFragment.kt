/*
 * Shows the confirmation screen for a parking reservation and then books it. It fills in location,
 * vehicle, local date range, duration, price and payment method from the shared parkViewModel and
 * the navigation arguments. A tap on either checkout button runs a chain of calls: query the zone
 * again, add the reservation to the cart, then confirm it directly or first collect a Google Pay
 * token through onActivityResult. Both confirm paths end in ReservationSessionCallback, which
 * schedules a notification, shows a success sheet and moves on to the parking session screen. The
 * time fields must be read from the arguments in onViewCreated before any tap, and reservationZone
 * is written by the zone query and read by the later steps.
 */
package com.mitavik.android.client.fragment

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.content.Intent
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.loading.LoadingViewModel
import app.location.LocationDetails
import app.ui2.navigateToDirectionsWithOptionsSafely
import analytics.braze.events.BrazeEvent
import analytics.braze.events.trackTransientPurchase
import com.google.android.gms.wallet.AutoResolveHelper
import com.mitavik.android.client.NavigationDirections
import com.mitavik.android.client.R
import com.mitavik.android.client.api.ReservationCartResponse
import com.mitavik.android.client.api.repo.MitaVikRepo
import com.mitavik.android.client.api.repo.ParkingSessionRepo
import com.mitavik.android.client.databinding.FragmentConfirmReservationBinding
import com.mitavik.ondemand.legacy.api.CreateSessionResponse
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.models.PriceDetail
import io.mitavik.api.shared.models.ReservationZone
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.payments.models.billing.BillingMethodTypes
import io.mitavik.repo.payments.util.GPayUtils
import io.mitavik.ui.fragment.PaymentSuccessBottomDialogFragment
import io.mitavik.utils.extensions.UserSharedPrefs
import io.mitavik.utils.extensions.viewBinding
import io.mitavik.utils.utils.DateFormatter
import logging.Logger2
import notifications.PersistentNotificationController
import payment.options.iconResFor
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Currency
import java.util.Locale
import java.util.TimeZone

class ReservationConfirmFragment : AppBaseFragment() {
    /**
     * Receives the confirm result from both the card path and the Google Pay path, because the
     * same instance is handed to both confirm calls. Errors are passed straight to handleAPIError.
     */
    inner class ReservationSessionCallback : MitaVikRepo.Companion.ReservationCreateSessionCallback {
        override fun onError(errorMessage: String?) {
            handleAPIError(errorMessage.orEmpty())
        }

        /**
         * A reminder is scheduled only when the response carries a parkingActionId. A null
         * response or a missing id skips scheduling but still completes the reservation.
         */
        override fun onSuccess(parkingSession: CreateSessionResponse?) {
            val parkingActionId = parkingSession?.parkingActionId
            if (parkingActionId == null) {
                dismissLoadingDialog()
                completeReservationSuccess(parkingSession)
                return
            }

            // Passes the id converted with toInt() and the reservation start in epoch
            // milliseconds, taken from the navigation arguments.
            parkingNotificationProvider?.scheduleNotification(parkingActionId.toInt(), dateStartTimeValue)
            dismissLoadingDialog()
            completeReservationSuccess(parkingSession)
        }
    }

    /**
     * Start and end strings sent to the zone query and the cart. They must be set from the
     * arguments before runReservation, which asserts them non-null.
     */
    private var startTime: String? = null
    private var endTime: String? = null
    /**
     * Epoch-millisecond start and end, used for display and the notification. They stay 0 when no
     * argument bundle is present.
     */
    private var dateStartTimeValue = 0L
    private var dateEndTimeValue = 0L
    private var binding: FragmentConfirmReservationBinding by viewBinding()

    /**
     * Created in onCreate because it needs a Context.
     */
    private var parkingNotificationProvider: PersistentNotificationController? = null

    /**
     * Zone returned by the latest booking query. The cart callback rewrites its price, and
     * logTransientRegisterEvent reads it for analytics.
     */
    private var reservationZone: ReservationZone? = null

    private val reservationCreateSessionCallback = ReservationSessionCallback()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        parkingNotificationProvider = PersistentNotificationController(requireContext(), ConfigBehavior,
            requireContext().UserSharedPrefs)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentConfirmReservationBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The active request supplies the vehicle shown here and is later filled with the order
        // details.
        val parkingRequest = parkViewModel.getActiveRequest()

        var timeZoneAbbreviation = ""
        var timeZoneId = ""
        val bundle = arguments
        // Arguments are read only when a bundle exists; otherwise the time fields keep their
        // defaults.
        if (bundle != null) {
            val args = ReservationConfirmFragmentArgs.fromBundle(bundle)
            startTime = args.startTime
            endTime = args.endTime
            dateStartTimeValue = args.dateStartTime
            dateEndTimeValue = args.dateEndTime
            timeZoneAbbreviation = args.timeZoneAbbr
            timeZoneId = args.timeZoneId
        }

        // Asserts that the view model already holds a reservation zone when this screen opens.
        binding.textLocationName.text = parkViewModel.getReservationZone()!!.locationName
        binding.textStreet.text = parkViewModel.getReservationZone()!!.reservationZoneInfo.street

        // The vehicle label is the description when present, otherwise "state: vrn", for example
        // "CA: 7ABC123".
        if (parkingRequest.internalVehicleRecord != null) {
            binding.imageVehicle.setImageDrawable(context?.let {
                ContextCompat.getDrawable(it,
                    R.drawable.ic_vehicle_gray)
            })
            val vehicle = parkingRequest.internalVehicleRecord!!
            val vehicleDescription = vehicle.description
            if (vehicleDescription.isNullOrEmpty()) {
                binding.textVehicle.text =
                    vehicle.state + ": " + vehicle.vrn
            } else {
                binding.textVehicle.text = vehicleDescription
            }
        }
        // Dates, price and payment are shown only when the zone has a lot quote; otherwise the
        // whole details block is hidden.
        if (parkViewModel.getReservationZone()?.reservationZoneInfo != null && parkViewModel.getReservationZone()?.reservationZoneInfo?.lotQuote != null) {
            // Epoch millis are converted in the reservation's own zone, so the times shown are
            // local to the lot rather than to the device.
            val zoneId = ZoneId.of(timeZoneId)
            val startDateValue = ZonedDateTime.ofInstant(Instant.ofEpochMilli(dateStartTimeValue),
                zoneId)
            val endDateValue = ZonedDateTime.ofInstant(Instant.ofEpochMilli(dateEndTimeValue),
                zoneId)

            // Pattern output looks like "Mar 05, 02:30 PM".
            val formattedStartDate =
                DateFormatter.formatterForTimeZone("MMM dd, hh:mm a",
                    Locale.getDefault(),
                    TimeZone.getTimeZone(timeZoneId)).format(startDateValue)
            val formattedEndDate =
                DateFormatter.formatterForTimeZone("MMM dd, hh:mm a",
                    Locale.getDefault(),
                    TimeZone.getTimeZone(timeZoneId)).format(endDateValue)

            // SPANNABLE keeps the colour spans built by getModifiedStartEndDateString.
            binding.textDateRange.setText(getModifiedStartEndDateString(formattedStartDate,
                formattedEndDate,
                timeZoneAbbreviation), TextView.BufferType.SPANNABLE)
            binding.textDuration.text = calculateDuration(startDateValue, endDateValue)
            // The tag briefly holds the search text, a single space. Every space in the pay_for_x
            // string is then replaced by that space plus twelve more, widening the gaps, and the
            // tag is reset afterwards.
            binding.textPayFor.tag = " "

            val pad = "            "
            val payFor = binding.textPayFor.tag as String
            binding.textPayFor.text = getString(R.string.pay_for_x).replace(payFor, payFor + pad)
            binding.textPayFor.tag = payFor
            // totalCost is a string parsed into BigDecimal and formatted with the currency
            // instance of the device's default locale.
            binding.titleView.text = NumberFormat.getCurrencyInstance().format(BigDecimal(parkViewModel.getReservationZone()!!.reservationZoneInfo.lotQuote.totalCost))

            // The payment row is filled only when a billing method is selected.
            if (parkViewModel.getBillingMethod() != null) {
                binding.imagePaymentMethod.setImageResource(parkViewModel.getBillingMethod()!!.iconResFor())
                binding.textPaymentMethod.text = parkViewModel.getBillingMethod()!!.getBillingDescription(resources)
            }
            binding.reservationDetails.visibility = View.VISIBLE
        } else {
            binding.reservationDetails.visibility = View.GONE
        }

        binding.closeButton.setOnClickListener {
            NavHostFragment.findNavController(this@ReservationConfirmFragment).popBackStack()
        }

        // Both buttons start the same booking; determineCheckoutButtonStyleAndState keeps only one
        // of them visible.
        binding.buttonConfirmReservation.setOnClickListener {
            onCreateReservation()
        }
        binding.includedBinding.root.setOnClickListener {
            onCreateReservation()
        }
        // The buttons start out enabled, and their visibility is chosen here for the current
        // billing method.
        determineCheckoutButtonStyleAndState(true)
    }

    /**
     * Converts both times to epoch millis and formats them with the Long overload.
     */
    private fun calculateDuration(
        start: ZonedDateTime,
        end: ZonedDateTime
    ): String {
        return calculateDuration(start.toInstant().toEpochMilli(),
            end.toInstant().toEpochMilli())
    }

    /**
     * Splits the difference into whole hours, minutes and seconds, zero-padded to HH:MM:SS;
     * leftover milliseconds are dropped. For example, 9,015,000 ms gives 2 h, then 30 min from
     * 1,815,000, then 15 s, which prints "02:30:15". A component that is zero or negative prints
     * "00", and hours of 100 or more print every digit.
     */
    private fun calculateDuration(
        start: Long,
        end: Long
    ): String {
        var diff = end - start
        val hourMs = 60 * 60 * 1000
        val hours = diff / hourMs
        diff %= hourMs
        val min = diff / (60 * 1000)
        diff %= 60 * 1000
        val sec = diff / 1000
        var out = ""
        out += if (hours > 0) {
            (if (hours < 10) "0" else "") + hours + ":"
        } else {
            "00:"
        }
        out += if (min > 0) {
            (if (min < 10) "0" else "") + min + ":"
        } else {
            "00:"
        }
        out += if (sec > 0) {
            (if (sec < 10) "0" else "") + sec
        } else {
            "00"
        }
        return out
    }

    /**
     * Builds "start ABBR - end ABBR". Both dates use the colour R.color.dark_gray, and only the "
     * - " separator uses R.color.gray.
     */
    private fun getModifiedStartEndDateString(
        startDate: String, endDate: String,
        timeZoneAbbreviation: String
    ): SpannableStringBuilder {
        val ssb = SpannableStringBuilder()

        var startString = "$startDate $timeZoneAbbreviation"
        var text = SpannableString(startString)
        val black = resources.getColor(R.color.dark_gray, null)
        text.setSpan(ForegroundColorSpan(black), 0, startString.length, 0)
        ssb.append(text)

        text = SpannableString(" - ")
        val gray = resources.getColor(R.color.gray, null)
        text.setSpan(ForegroundColorSpan(gray), 0, 3, 0)
        ssb.append(text)

        startString = "$endDate $timeZoneAbbreviation"
        text = SpannableString(startString)
        text.setSpan(ForegroundColorSpan(black), 0, startString.length, 0)
        ssb.append(text)

        return ssb
    }

    /**
     * Disables the buttons and shows progress before anything else. The request is sent only when
     * a reservation zone is present.
     */
    private fun onCreateReservation() {
        determineCheckoutButtonStyleAndState(false)
        showLoadingDialog()
        if (parkViewModel.getReservationZone() != null) {
            val zoneCode = parkViewModel.getReservationZone()!!.internalZoneCode
            runReservation(zoneCode)
        }
    }

    /**
     * First step of the booking chain: query availability for the zone and time window, then add
     * the booking to the cart inside the success callback.
     */
    private fun runReservation(zoneCode: String) {
        parkViewModel.getBookReservationZone(zoneCode,
            startTime!!,
            endTime!!,
            object : ParkingSessionRepo.ReservationZoneQueryCallback {
                override fun onError(errorMessage: String) {
                    handleAPIError(errorMessage)
                }

                // Uses the first zone from the fresh query, or falls back to the view model's
                // current zone when the list is empty. The product id for the cart comes from
                // whichever zone was chosen.
                override fun onSuccess(reservationZones: ArrayList<ReservationZone>) {
                    reservationZone = if (reservationZones.size > 0) {
                        reservationZones[0]
                    } else {
                        parkViewModel.getReservationZone()
                    }
                    parkViewModel.getActiveRequest().internalZoneCode =
                        reservationZone!!.internalZoneCode
                    parkViewModel.setReservationZone(reservationZone)
                    val reservationProductId =
                        reservationZone!!.reservationZoneInfo.lotQuote.productId

                    // A missing vehicle or billing method is sent as id 0.
                    parkViewModel.addReservationToCart(zoneCode,
                        reservationProductId,
                        startTime!!,
                        endTime!!,
                        parkViewModel.getVehicle()?.vehicleId ?: 0,
                        parkViewModel.getBillingMethod()?.billingMethodId ?: 0,
                        object : ParkingSessionRepo.ReservationCartCallback {
                            override fun onError(errorMessage: String) {
                                handleAPIError(errorMessage)
                            }

                            // Copies the cart result onto the active request: action type 2, order
                            // id, billing id and a new PriceDetail holding the cart total. The
                            // total is also written back into the zone's lotQuote, so later reads
                            // see the cart price.
                            override fun onSuccess(cartData: ReservationCartResponse?) {
                                val reservationOrderId = cartData!!.orderId.toString()
                                parkViewModel.getActiveRequest().parkingActionType = 2
                                parkViewModel.getActiveRequest().internalZoneCode = zoneCode
                                parkViewModel.getActiveRequest().orderId = reservationOrderId
                                parkViewModel.getActiveRequest().selectedBillingMethodId = parkViewModel.getBillingMethod()!!.billingMethodId
                                parkViewModel.getActiveRequest().priceDetail = PriceDetail()
                                parkViewModel.getActiveRequest().priceDetail!!.totalPrice = cartData.totalPrice
                                reservationZone!!.reservationZoneInfo.lotQuote.totalCost = cartData.totalPrice.toString()
                                parkViewModel.setReservationZone(reservationZone)
                                // Google Pay first opens the payment sheet, and confirmation
                                // happens in onActivityResult. Any other billing type confirms
                                // right away.
                                if (parkViewModel.getBillingMethod()?.billingType == BillingMethodTypes.GOOGLE_PAY.type) {
                                    launchGooglePaySheet()
                                } else {
                                    parkViewModel.confirmReservation(parkViewModel.getActiveRequest(),
                                        reservationCreateSessionCallback)
                                }
                            }
                        })
                }
            })
    }

    /**
     * Handles the Google Pay sheet result, branching on resultCode alone.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                // On success with data, the parsed payment token is stored on the active request
                // and confirmation is sent. Its result arrives in
                // reservationCreateSessionCallback.
                if (data != null) {
                    val paymentData = GPayUtils.parseIntent(data)
                    parkViewModel.getActiveRequest().digitalPayPaymentInfo = paymentData
                    parkViewModel.confirmGooglePayReservation(parkViewModel.getActiveRequest(),
                        reservationCreateSessionCallback)
                }
            }
            // On error, the status is logged, its message is shown to the user, and the buttons
            // are re-enabled.
            AutoResolveHelper.RESULT_ERROR -> {
                val status = AutoResolveHelper.getStatusFromIntent(data)
                status?.let {
                    Logger2.logError("GPay checkout error: ${status.statusCode} ${status.statusMessage}")
                    (zoneViewModel.value as LoadingViewModel).getMessage().value = status.statusMessage
                }
                dismissLoadingDialog()
            }
            // Cancelling the sheet only logs and restores the buttons, so the cart order stays as
            // it is.
            Activity.RESULT_CANCELED -> {
                Logger2.logError("GPay checkout cancelled")
                dismissLoadingDialog()
            }
        }
    }

    /**
     * Runs only while the fragment is attached. It logs analytics, resets view model state, shows
     * the success sheet and navigates away after 2000 ms.
     */
    private fun completeReservationSuccess(parkingSession: CreateSessionResponse?) {
        if (isAdded) {
            logTransientRegisterEvent()
            parkViewModel.resetState()
            parkViewModel.setTokenRefreshing(false)
            PaymentSuccessBottomDialogFragment.newInstance()
                .show(requireActivity().supportFragmentManager,
                    "PaymentSuccessBottomDialogFragment")

            // Show this for 2 seconds and then continue on (auto-dismiss out of this screen)
            Handler().postDelayed({
                // Popping up to and including main_navigation clears the back stack, so back does
                // not return to this screen.
                findNavController().navigateToDirectionsWithOptionsSafely(NavigationDirections.actionGlobalParkingSession(),
                    NavOptions.Builder().setPopUpTo(R.id.main_navigation, true).build())
            }, 2000)
            // Showing progress after scheduling the navigation keeps both buttons disabled during
            // the 2-second delay.
            showLoadingDialog()
        }
    }

    /**
     * Returns when there is no view, since network callbacks can arrive after the view is
     * destroyed.
     */
    private fun dismissLoadingDialog() {
        if (view == null) return
        binding.progressBar.visibility = View.GONE
        determineCheckoutButtonStyleAndState(true)
    }

    private fun showLoadingDialog() {
        binding.progressBar.visibility = View.VISIBLE
        determineCheckoutButtonStyleAndState(false)
    }

    /**
     * Does nothing without a context. The price comes from the cart step, and a missing price
     * shows a message and stops before the sheet opens.
     */
    private fun launchGooglePaySheet() {
        context?.let { context ->
            val gPayUtils = GPayUtils(false, context, DefaultNetworkModule.getGson())
            val totalPrice = parkViewModel.getActiveRequest().priceDetail?.totalPrice
                ?: run {
                    (zoneViewModel.value as LoadingViewModel).getMessage().value =
                        "Unable to load total price for GPay. Please reload page."
                    Logger2.logError("GPay error, reservations totalPrice is null")
                    return
                }
            // The currency is derived from the zone's country code, with "USD" used when the zone has none.
            val currencyCode = parkViewModel.getActiveRequest().zone?.countryCode
                ?.let { runCatching { Currency.getInstance(Locale("", it))?.currencyCode }.getOrNull() } ?: "USD"
            // CEILING rounds any fraction of a cent up, for example 12.341 becomes "12.35".
            val totalPriceText = totalPrice.setScale(2, RoundingMode.CEILING).toString()
            // An empty list is passed when no payment options are loaded.
            val acceptedCardTypes = parkViewModel.getPaymentOptions()?.creditCardTypesAccepted.orEmpty()
            // 991 is the request code the sheet result comes back with in onActivityResult.
            AutoResolveHelper.resolveTask(gPayUtils.loadPaymentData2(totalPriceText, currencyCode, acceptedCardTypes),
                requireActivity(),
                991)
        }
    }

    /**
     * Sends analytics only with a context and a booked reservationZone. A null priceDetail is sent
     * as the string "null".
     */
    private fun logTransientRegisterEvent() {
        if (context == null) {
            return
        }

        reservationZone?.let { zone ->
            BrazeEvent.trackTransientPurchase(requireContext(),
                zone.supplierId,
                zone.supplierName.orEmpty(),
                zone.signageCode,
                LocationDetails(zone.zoneInfo.city, zone.zoneInfo.state),
                parkViewModel.getActiveRequest().priceDetail?.totalPrice.toString())
        }
    }

    /**
     * Ignored once the fragment is detached. Otherwise it restores the buttons and sets the
     * message as the value of getMessage() on zoneViewModel, cast to LoadingViewModel.
     */
    private fun handleAPIError(errorMessage: String) {
        if (!isAdded) {
            return
        }
        dismissLoadingDialog()
        (zoneViewModel.value as LoadingViewModel).getMessage().value = errorMessage
    }

    /**
     * Visibility is recomputed from the billing type on every call, so the Google Pay button and
     * the standard button never show together.
     */
    private fun determineCheckoutButtonStyleAndState(isCheckoutButtonEnabled: Boolean) {
        // Determine which button to use for this checkout (standard or GPay)
        val isGPay = parkViewModel.getBillingMethod()?.billingType == BillingMethodTypes.GOOGLE_PAY.type
        binding.includedBinding.root.visibility = if (isGPay) View.VISIBLE else View.GONE
        binding.buttonConfirmReservation.visibility = if (isGPay) View.GONE else View.VISIBLE

        // Set which checkout button is enabled
        binding.includedBinding.root.isEnabled = isCheckoutButtonEnabled
        binding.buttonConfirmReservation.isEnabled = isCheckoutButtonEnabled
    }

    companion object
}
