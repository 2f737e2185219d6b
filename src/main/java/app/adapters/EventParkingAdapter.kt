/*
 * Shows one event's parking lots in a RecyclerView list, one row per lot. LotViewHolder.bind fills
 * each row in a fixed order. It first hides every service icon, then shows icons for up to seven
 * of the lot's service codes, then writes the name, distance, street address, first product's
 * price and thumbnail. Every holder is built with the same event, and a tap on a row hands that
 * event and the row's lot to the ParkingDetailListener given to the adapter.
 */
package app.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.VenueEventLotBinding
import com.mitavik.android.client.R
import coil.load
import io.mitavik.api.shared.models.VenueEvent
import io.mitavik.api.shared.models.VenueEventLot
import io.mitavik.api.shared.models.ZoneServices
import io.mitavik.api.shared.models.ZoneServices.ZoneServicesCode
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

class EventParkingAdapter(
    private val venueEvent: VenueEvent,
    private val venueEventLots: ArrayList<VenueEventLot>,
    private val venueEventParkingDetailListener: ParkingDetailListener
) :
    RecyclerView.Adapter<EventParkingAdapter.LotViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): LotViewHolder {
        // The event is handed to each holder once, when the holder is created, so onBindViewHolder
        // only has to supply the lot and the listener.
        val lotViewHolder = LotViewHolder(
            VenueEventLotBinding.bind(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.venue_event_lot, parent, false
                )
            ), venueEvent
        )
        return lotViewHolder
    }

    override fun onBindViewHolder(holder: LotViewHolder, i: Int) {
        holder.bind(venueEventLots[i], venueEventParkingDetailListener)
    }

    override fun getItemCount(): Int {
        return this.venueEventLots.size
    }

    class LotViewHolder(private val binding: VenueEventLotBinding, private val venueEvent: VenueEvent) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(venueEventLot: VenueEventLot, venueEventParkingDetailListener: ParkingDetailListener) {
            val zoneServices = venueEventLot.services
            // Icons are hidden first because holders are reused across rows; without this, a lot
            // with fewer services would still show icons from the lot bound before it.
            hideServiceIcons()
            if (zoneServices != null) {
                showServices(zoneServices as ArrayList<ZoneServices>)
            }
            if (venueEventLot.name != null) {
                binding.nameText.text = venueEventLot.name
            }
            val distance = venueEventLot.distanceMiles
            if (distance != null) {
                val distanceResult: String
                // The distance text is cut to four characters, which truncates rather than rounds:
                // 12.3456 becomes 12.3, 1.2999 becomes 1.29, and 0.5 stays 0.5 because it is
                // already short enough.
                if (!TextUtils.isEmpty(distance.toString()) && distance.toString().length > 4) {
                    distanceResult =
                        binding.distanceText.resources.getString(
                            R.string.string_miles,
                            distance.toString().substring(0, 4)
                        )
                } else {
                    distanceResult =
                        binding.distanceText.resources.getString(
                            R.string.string_miles,
                            distance.toString()
                        )
                }
                binding.distanceText.text = distanceResult
            }

            val productList = venueEventLot.products
            // Address, price and thumbnail are filled only when a first product exists; otherwise
            // the else branch clears all three, so a reused row does not keep another lot's
            // values.
            if (productList != null && productList.size > 0 && productList[0] != null) {
                val address = venueEventLot.address
                if (address != null && address.street1 != null) {
                    binding.addressText.text = address.street1
                    binding.addressText.visibility = View.VISIBLE
                } else {
                    binding.addressText.visibility = View.GONE
                }

                // The price comes only from the first product's quote: a totalCost of 12.5 is
                // parsed to a double and formatted in US currency as $12.50, while a missing or
                // empty totalCost shows an empty price.
                val quote = productList[0].quote
                val cost = if (quote != null && quote.totalCost != null && quote.totalCost.isNotEmpty()) {
                    val cost = quote.totalCost.toDouble()
                    NumberFormat.getCurrencyInstance(Locale.US).format(cost)
                } else {
                    ""
                }
                binding.priceText.text = cost

                // The first custom image loads with a crossfade and the selected parking marker as
                // its placeholder; with no images, the marker itself is shown.
                val images = venueEventLot.customImages
                if (images.isNotEmpty() && images.size > 0) {
                    binding.lotThumbnail.load(images[0].s3Url) {
                        crossfade(true)
                        placeholder(R.drawable.parking_marker_selected)
                    }
                } else {
                    binding.lotThumbnail.load(R.drawable.parking_marker_selected)
                }
            } else {
                binding.addressText.visibility = View.GONE
                binding.priceText.text = ""
                binding.lotThumbnail.load(R.drawable.parking_marker_selected)
            }
            // The listener is set again on every bind, so a tap reports the lot currently bound to
            // this row rather than one bound earlier.
            binding.root.setOnClickListener {
                onLotClick(venueEventParkingDetailListener, this, venueEventLot, it)
            }
        }

        /**
         * Forwards the event stored in the given holder together with the tapped lot to the
         * listener.
         */
        private fun onLotClick(
            listener: ParkingDetailListener,
            lotViewHolder: LotViewHolder,
            venueEventLot: VenueEventLot,
            view: View
        ) {
            listener.onDetailRequested(lotViewHolder.venueEvent, venueEventLot)
        }

        // Shows at most seven service icons.
        private fun showServices(zoneServices: ArrayList<ZoneServices>) {
            if (zoneServices.isNotEmpty()) {
                val max = 7
                // With more than seven entries, only indices 0 to 6 are read, so nine services
                // show at most the first seven codes, and entries with a null code still count
                // toward that seven. An empty list turns nothing on.
                if (zoneServices.size > max) {
                    for (i in 0 until max) {
                        val zoneService = zoneServices[i]
                        if (zoneService.code != null) {
                            showServiceIcon(zoneService.code)
                        }
                    }
                } else if (zoneServices.size in 1..max) {
                    for (service in zoneServices) {
                        if (service.code != null) {
                            showServiceIcon(service.code)
                        }
                    }
                }
            }
        }

        /**
         * Only turns icons on. HANDICAP_ACCESSIBLE and DISABLED share the accessible icon, and any
         * code not listed shows no icon, so a repeated code just sets the same view visible again.
         */
        private fun showServiceIcon(code: ZoneServicesCode) {
            when (code) {
                ZoneServicesCode.COVERED -> binding.coveredIcon.visibility = View.VISIBLE
                ZoneServicesCode.HANDICAP_ACCESSIBLE -> binding.accessibleIcon.visibility = View.VISIBLE
                ZoneServicesCode.DISABLED -> binding.accessibleIcon.visibility = View.VISIBLE
                ZoneServicesCode.INOUT -> binding.inOutIcon.visibility = View.VISIBLE
                ZoneServicesCode.MOTOR -> binding.motorIcon.visibility = View.VISIBLE
                ZoneServicesCode.PAVED -> binding.pavedIcon.visibility = View.VISIBLE
                ZoneServicesCode.SECURE -> binding.secureIcon.visibility = View.VISIBLE
                ZoneServicesCode.TAILGATE_ALLOWED -> binding.tailgateIcon.visibility = View.VISIBLE
                ZoneServicesCode.OVERSIZED_VEHICLES -> binding.oversizedIcon.visibility = View.VISIBLE
                ZoneServicesCode.VALET -> binding.valetIcon.visibility = View.VISIBLE
                ZoneServicesCode.AIRPORT_SHUTTLE -> binding.airportShuttleIcon.visibility = View.VISIBLE
                ZoneServicesCode.SELF_PARK -> binding.selfParkIcon.visibility = View.VISIBLE
                ZoneServicesCode.MOBILE_ACCEPTED -> binding.mobileIcon.visibility = View.VISIBLE
                else -> { }
            }
        }

        /**
         * Resets the same twelve icons that showServiceIcon can turn on; an icon added there needs
         * a matching line here, or it will carry over between reused rows.
         */
        private fun hideServiceIcons() {
            binding.coveredIcon.visibility = View.GONE
            binding.accessibleIcon.visibility = View.GONE
            binding.inOutIcon.visibility = View.GONE
            binding.motorIcon.visibility = View.GONE
            binding.pavedIcon.visibility = View.GONE
            binding.secureIcon.visibility = View.GONE
            binding.tailgateIcon.visibility = View.GONE
            binding.oversizedIcon.visibility = View.GONE
            binding.valetIcon.visibility = View.GONE
            binding.airportShuttleIcon.visibility = View.GONE
            binding.selfParkIcon.visibility = View.GONE
            binding.mobileIcon.visibility = View.GONE
        }

    }
    /**
     * Called once per row tap, with the adapter's event and the lot of the tapped row.
     */
    interface ParkingDetailListener {
        fun onDetailRequested(venueEvent: VenueEvent, venueEventLot: VenueEventLot)
    }
}
