/*
 * Fills one reservation card from an ActionInfo: the zone name and an address line, a QR code area
 * whose state comes from QrCodeStateMapper, the reservation length and local date range, a zone
 * image, redemption instructions, a live countdown, and click handlers. Nothing is bound when the
 * item's zone is null. Each bind cancels any timer left from an earlier bind and starts a
 * one-second CountDownTimer, and unbind cancels it when the adapter recycles the card. QR code and
 * details clicks go to the ReservationSessionListener given to bind.
 */
package com.mitavik.android.features.sessions.active

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitavik.android.client.fragment.reservationdetails.ZoneRedemptionInstructionsAdapter
import com.mitavik.android.features.sessions.views.QRCodeView
import com.squareup.picasso.Picasso
import app.ui.binding.ActiveSessionCardBinding
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.ZoneServices
import io.mitavik.utils.utils.DateFormatter
import app.qrcode.QrCodeState
import app.qrcode.QrCodeStateMapper
import app.parking.notifications.NetworkUtils
import views.RecyclerViewUtils
import java.time.ZonedDateTime
import java.util.ArrayList
import java.util.Locale

class ReservationSessionViewHolder(var binding: ActiveSessionCardBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Kept so the next bind or unbind can cancel it; it stays null until a bind runs with a
     * non-null zone.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Replaced on every bind and read by the details click handler.
     */
    private lateinit var onReservationSessionListener: ReservationSessionListener

    fun bind(
        reservationSession: ActionInfo,
        onActiveReservationSessionListener: ReservationSessionListener
    ) {
        val locale = Locale.getDefault()
        val sessionDateFormat = "MMM dd h:mm a"
        // Formats dates in the device's default locale, for example "Mar 05 3:30 PM" in English.
        val sdf = DateFormatter.formatterFor(sessionDateFormat, locale)
        onReservationSessionListener = onActiveReservationSessionListener
        reservationSession.zone?.let {
            val locationName = it.locationName
            val zoneInfo = it.zoneInfo
            // Street stays null if the zone has no zoneInfo.
            var street = zoneInfo?.street
            val zoneServices: MutableList<ZoneServices.ZoneServicesCode?> = ArrayList()
            reservationSession.zone?.zoneServices?.let { services ->
                for (i in services.indices) {
                    zoneServices.add(it.zoneServices!![i].code)
                }
            }
            val zoneImageUrl = it.zoneInfo?.zoneEntranceImageUrl
            val zoneRedemptionInstructions = it.zoneRedemptionInstructions
            // Builds one address line only when street, city, state and zipCode are all non-null;
            // otherwise the raw street is shown. For example, street "Elm St", city "Townville",
            // state "CA" and zip "90000" give city "Elm St, Townville", then state "Elm St,
            // Townville, CA", and finally "Elm St, Townville, CA, 90000".
            it.zoneInfo?.let { info ->
                var city = info.city
                var state = info.state
                val zipCode = info.zipCode
                if (city != null && state != null && zipCode != null && street != null) {
                    if (street.isNotEmpty() && city.isNotEmpty()) {
                        city = "$street, $city"
                    } else if (city.isEmpty()) {
                        city = street
                    }
                    if (street.isNotEmpty() && state.isNotEmpty()) {
                        state = "$city, $state"
                    } else if (state.isEmpty()) {
                        state = city
                    }
                    // The combined result is stored back in street, because street is what
                    // secondaryText shows below.
                    street = if (street.isNotEmpty() && zipCode.isNotEmpty()) {
                        "$state, $zipCode"
                    } else if (zipCode.isNotEmpty()) {
                        zipCode
                    } else {
                        state
                    }
                }
            }
            binding.gtnActiveSessionSection.primaryText.text = locationName
            binding.gtnActiveSessionSection.secondaryText.text = street

            // This state sets the print-required label and the QR view. The same state object is
            // captured by the QR click handler further down.
            val qrCodeState = QrCodeStateMapper.fromActionInfo(reservationSession, it.zoneServices)
            // The print-required label is set in every branch, so a recycled holder does not keep
            // it from a previous bind.
            when (qrCodeState) {
                QrCodeState.PrintRequired -> {
                    binding.activeSessionTitleRow.printRequiredText.visibility = View.VISIBLE
                    binding.gtnActiveSessionQrcodeView.visibility = View.GONE
                }
                QrCodeState.Hidden -> {
                    binding.activeSessionTitleRow.printRequiredText.visibility = View.GONE
                    binding.gtnActiveSessionQrcodeView.visibility = View.GONE
                }
                is QrCodeState.QRCode -> {
                    binding.activeSessionTitleRow.printRequiredText.visibility = View.GONE
                    // The QR view is set up from the state before it is made visible.
                    binding.gtnActiveSessionQrcodeView.setupView(qrCodeState)
                    binding.gtnActiveSessionQrcodeView.visibility = View.VISIBLE
                }
            }
            val startUtcTime = reservationSession.startDateUtc.toInstant().toEpochMilli()
            val expiryUtcTime = reservationSession.stopDateUtc.toInstant().toEpochMilli()
            val diff = (expiryUtcTime - startUtcTime)
            // Whole minutes from start to stop, with any part minute dropped. For example, 2 h 30
            // min is 9000000 ms, which gives 150.
            val minSinceExpiry = (diff / 1000 / 60).toInt()
            val expirationTime: CharSequence = NetworkUtils.formatDuration(
                duration = minSinceExpiry,
                resources = itemView.resources
            )
            // Produces text shaped like "<duration> | Mar 05 3:30 PM - Mar 05 6:00 PM", with the
            // duration coming from NetworkUtils.formatDuration.
            val expiryTimeString = expirationTime.toString() + " | " + sdf.format(
                reservationSession.getStartDateLocal()
            ) + " - " + sdf.format(reservationSession.stopDateLocal)

            binding.gtnActiveSessionTime.text = expiryTimeString

            // Picasso shows the location_image placeholder until the image loads, then scales it
            // to the outer circle view with fit and centerCrop.
            if (zoneImageUrl != null && zoneImageUrl.isNotEmpty()) {
                val picasso = Picasso.get()
                picasso.load(zoneImageUrl)
                    .placeholder(R.drawable.location_image)
                    .fit()
                    .centerCrop()
                    .into(binding.nokActiveSessionQrcodeOuterCircle)
            }
            if (zoneRedemptionInstructions != null && !zoneRedemptionInstructions.isEmpty()) {
                binding.gtnActiveSessionScendingList.root.visibility = View.VISIBLE
                // The card must be hosted in a FragmentActivity context, or this cast throws.
                val activity = itemView.context as FragmentActivity
                // The list height is fixed from the instruction count before the adapter is
                // attached.
                RecyclerViewUtils.setHeightForItems(
                    binding.gtnActiveSessionScendingList.redeemInstructionsListview, activity, zoneRedemptionInstructions.size
                )
                binding.gtnActiveSessionScendingList.redeemInstructionsListview.layoutManager = LinearLayoutManager(activity)
                binding.gtnActiveSessionScendingList.redeemInstructionsListview.adapter =
                    ZoneRedemptionInstructionsAdapter(zoneRedemptionInstructions.filterNotNull())
                binding.gtnActiveSessionScendingList.redeemInstructionsListview.adapter?.notifyDataSetChanged()
            } else {
                binding.gtnActiveSessionScendingList.root.visibility = View.GONE
            }
            // The first display measures from the server's nowDateUtc, while onTick later measures
            // from the device clock.
            var timeLeft = reservationSession.stopDateUtc.toInstant().toEpochMilli() -
                    reservationSession.nowDateUtc.toInstant().toEpochMilli()

            binding.activeSessionTime.setTime(timeLeft)

            binding.gtnActiveSessionSection.root.setOnClickListener { _: View? ->
                val latitude = it.gpsPoints[0].latitude
                val longitude = it.gpsPoints[0].longitude
                val gmmIntentUri =
                    "http://maps.google.com/maps?daddr=$latitude,$longitude".toUri()
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                binding.root.context.startActivity(mapIntent)
            }
            binding.buttonBar.callButton.setOnClickListener { _: View? ->
                val callIntent = Intent(Intent.ACTION_DIAL)
                callIntent.data = ("tel:" + itemView.context.getString(R.string.base_phone)).toUri()
                binding.root.context.startActivity(callIntent)
            }
            binding.buttonBar.websiteButton.setOnClickListener { _: View? ->
                val googleIntent = Intent(
                    Intent.ACTION_VIEW,
                    binding.root.context.resources.getString(R.string.app_base_url)
                        .toUri()
                )
                binding.root.context.startActivity(googleIntent)
            }
            // If getRootContainer returns null, the QR panel gets no click handler.
            binding.gtnActiveSessionQrcodeView.getRootContainer()?.setOnClickListener { _: View? ->
                onActiveReservationSessionListener.onQRCodeClick(
                    binding.gtnActiveSessionQrcodeView,
                    qrCodeState
                )
            }
            binding.nokActiveSessionTime.setOnClickListener { _: View? ->
                onReservationSessionListener.onReservationViewSessionDetails(
                    reservationSession
                )
            }

            // A recycled holder must not keep counting down for its previous session
            countDownTimer?.cancel()
            // Runs for timeLeft ms and ticks every 1000 ms. A timeLeft of zero or less finishes at
            // once, so a reservation that has already ended shows 0 right away.
            countDownTimer = object : CountDownTimer(timeLeft, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    try {
                        val stopDateUtc = reservationSession.stopDateUtc.toInstant().toEpochMilli()
                        val currDateUtc = ZonedDateTime.now().toInstant().toEpochMilli()

                        // Recomputed from the device clock on each tick instead of from
                        // millisUntilFinished, so the display follows the stop time even when
                        // ticks arrive late. Values of zero or less are left for onFinish.
                        val timeLeft = stopDateUtc - currDateUtc
                        if (timeLeft > 0) {
                            binding.activeSessionTime.setTime(timeLeft)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFinish() {
                    try {
                        // Sets the display to zero when the countdown ends.
                        binding.activeSessionTime.setTime(0)
                    } catch (e: Exception) {

                    }
                }
            }.start()
        }
    }

    /** Stops the countdown of a recycled card, so it no longer ticks into the views. */
    fun unbind() {
        countDownTimer?.cancel()
    }

    /**
     * Passed in through the adapter on each bind. onQRCodeClick receives the QR view and the state
     * computed in that bind.
     */
    interface ReservationSessionListener {
        /**
         * Called when the QR code panel is clicked
         */
        fun onQRCodeClick(qrCodeView: QRCodeView, qrCodeState: QrCodeState)

        /**
         * Called when the session details icon is clicked
         */
        fun onReservationViewSessionDetails(actionInfo: ActionInfo)
    }
}
