/*
 * Shows reservation zones as rows of a RecyclerView list. onCreateViewHolder inflates a
 * SettingsRowBinding for each row, and onBindViewHolder hands the zone at that position to
 * ZoneViewHolder.bind. bind fills the service icons, name, distance, street, cost and entrance
 * image. It also sets a click handler that reports the zone and its current position to the
 * listener given to the adapter. Rows are recycled, so bind resets the icons, street, cost and
 * image that an earlier zone may have set.
 */
package com.mitavik.android.features.planned.reservation

import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitavik.android.R
import com.squareup.picasso.Picasso
import app.ui.binding.SettingsRowBinding
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.reservation.wire.reservation.ReservationZoneInfo
import io.mitavik.api.shared.models.ZoneServices
import io.mitavik.api.shared.models.ZoneServices.ZoneServicesCode.*
import io.mitavik.api.utils.ReservationZoneByDistanceComparator
import java.text.NumberFormat

@SuppressWarnings("Avoid.Inner.Classes")
internal class ReservationZoneAdapter internal constructor(
    private val listener: ReservationDetailListener,
) : RecyclerView.Adapter<ReservationZoneAdapter.ZoneViewHolder>() {
    /**
     * getItemCount and onBindViewHolder read this list as it is, so whoever replaces or edits it
     * must also notify the adapter of the change.
     */
    internal var zones: MutableList<ReservationZone> = mutableListOf()
        internal set

    internal val distanceComparator: ReservationZoneByDistanceComparator = ReservationZoneByDistanceComparator()

    class ZoneViewHolder(
        private val binding: SettingsRowBinding,
        private val listener: ReservationDetailListener,
    ) : RecyclerView.ViewHolder(binding.root) {
        // Shows at most seven service icons.
        @SuppressWarnings("ComplexMethod")
        private fun bindServices(services: List<ZoneServices>?) {
            // All twelve icon views are hidden first because a recycled row may still show icons
            // from an earlier zone, and showServiceIcon only ever sets them visible.
            listOf(
                binding.imageViewB, binding.imageViewC, binding.imageViewD, binding.imageViewE,
                binding.imageViewF, binding.imageViewG, binding.imageViewH, binding.imageViewI,
                binding.imageViewJ, binding.imageViewK, binding.imageViewL, binding.imageViewM
            ).forEach { it.visibility = GONE }
            if (services?.isNotEmpty() == true) {
                // With more than seven services only indexes 0 to 6 are used, so ten services show
                // the first seven. Services with a null code are skipped, and repeated codes or
                // codes that share a view show fewer icons.
                if (services.size > 7) {
                    for (i in 0..6) {
                        services[i].code?.showServiceIcon()
                    }
                } else if (services.size in 1..7) {
                    for (service in services) {
                        service.code?.showServiceIcon()
                    }
                }
            }
        }

        @SuppressWarnings("ComplexMethod")
        private fun ZoneServices.ZoneServicesCode.showServiceIcon() {
            // Icons are only set visible here; bindServices hides them all first.
            when (this) {
                COVERED -> binding.imageViewB.visibility = VISIBLE
                HANDICAP_ACCESSIBLE -> binding.imageViewC.visibility = VISIBLE
                // DISABLED and HANDICAP_ACCESSIBLE share the same icon, so a zone with both shows
                // one.
                DISABLED -> binding.imageViewC.visibility = VISIBLE
                INOUT -> binding.imageViewD.visibility = VISIBLE
                MOTOR -> binding.imageViewE.visibility = VISIBLE
                PAVED -> binding.imageViewF.visibility = VISIBLE
                SECURE -> binding.imageViewG.visibility = VISIBLE
                TAILGATE_ALLOWED -> binding.imageViewH.visibility = VISIBLE
                OVERSIZED_VEHICLES -> binding.imageViewI.visibility = VISIBLE
                VALET -> binding.imageViewJ.visibility = VISIBLE
                AIRPORT_SHUTTLE -> binding.imageViewK.visibility = VISIBLE
                SELF_PARK -> binding.imageViewL.visibility = VISIBLE
                MOBILE_ACCEPTED -> binding.imageViewM.visibility = VISIBLE
                else -> {}
            }
        }

        internal fun bind(reservationZone: ReservationZone) {
            bindServices(services = reservationZone.zoneServices)
            reservationZone.locationName?.let { binding.textViewP.text = it }
            // The pattern gives exactly two decimals and no leading zero: 3.456 becomes "3.46" and
            // 0.5 becomes ".50".
            val formatter: NumberFormat = java.text.DecimalFormat("#.00")
            binding.textViewQ.text = binding.root.resources.getString(
                R.string.vml_mobile_distance_miles,
                formatter.format(reservationZone.distanceMiles.toDouble())
            )
            val reservationZoneInfo: ReservationZoneInfo? = reservationZone.zoneInfo

            // Without zone info, street, cost and image are cleared.
            if (reservationZoneInfo != null) {
                reservationZoneInfo.street?.let {
                    binding.textViewS.text = it
                    binding.textViewS.visibility = VISIBLE
                } ?: run {
                    // The street row is hidden when absent and shown again when present.
                    binding.textViewS.visibility = GONE
                }

                val cost: String = reservationZoneInfo.lotQuote?.totalCost?.let {
                    if (it.isNotEmpty()) {
                        NumberFormat.getCurrencyInstance(java.util.Locale.US).format(it.toDouble())
                    } else {
                        ""
                    }
                } ?: ""

                binding.textViewT.text = cost

                // The car drawable shows while the image loads, and loading into the view replaces
                // any request still pending for it from an earlier bind.
                Picasso.get()
                    .load(reservationZoneInfo.zoneEntranceImageUrl)
                    .placeholder(R.drawable.ic_car)
                    .into(binding.imageViewN)
            } else {
                binding.textViewS.text = ""
                binding.textViewS.visibility = GONE
                binding.textViewT.text = ""
                // Cancelling first stops a pending load from an earlier bind of this recycled row
                // from replacing the placeholder afterwards.
                Picasso.get().cancelRequest(binding.imageViewN)
                binding.imageViewN.setImageResource(R.drawable.ic_car)
            }

            itemView.setOnClickListener {
                // adapterPosition is read when the click happens, not at bind time, so it follows
                // moves made since then. It is RecyclerView.NO_POSITION if the row is no longer in
                // the adapter.
                listener.onZoneSelected(reservationZone, adapterPosition)
            }
        }
    }

    override fun getItemCount(): Int = zones.size

    @SuppressWarnings("ComplexMethod")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZoneViewHolder {
        val binding = SettingsRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ZoneViewHolder(binding, listener)
    }

    override fun onBindViewHolder(holder: ZoneViewHolder, position: Int) {
        holder.bind(zones[position])
    }

    internal interface ReservationDetailListener {
        fun onZoneSelected(zone: ReservationZone, position: Int)
    }
}
