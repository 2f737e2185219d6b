/*
 * Fills one amenity row of a RecyclerView. The icon comes from NetworkUtils.amenityIcon, keyed by
 * the amenity code. The title comes from a fixed map of codes to string resources. Each bind
 * overwrites both views, so a recycled holder shows only the current item.
 */
package ui.viewholder

import androidx.recyclerview.widget.RecyclerView
import app.parking.notifications.NetworkUtils
import app.ui.binding.IconTextBinding
import com.mitavik.android.client.R
import com.mitavik.android.client.api.dataobjects.AmenitiesJSON

/**
 * View holder used to display amenity information.
 */
class AmenityViewHolder(
    private var binding: IconTextBinding
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Resources are taken once from the bound root view and used by bind to resolve the label
     * string.
     */
    private var resources = binding.root.resources

    /**
     * Codes not listed here clear the title, so a recycled holder does not keep the previous
     * item's label.
     */
    private var codeToLabelRes = mapOf(
        "CHARGE" to R.string.common_electric_charging,
        "COVERED" to R.string.common_covered,
        "LIGHT" to R.string.amenity_flag_light,
        "OFFSTREET" to R.string.amenity_flag_lot,
        "ONSTREET" to R.string.amenity_flag_street,
        "DISABLED" to R.string.amenity_badge_disabled,
        "MOTORCYCLE" to R.string.common_motorcycle,
        "LOADING" to R.string.amenity_flag_loading_zone,
        "OVERSIZE" to R.string.amenity_flag_oversize,
        "RESIDENTIAL" to R.string.amenity_flag_residential,
        "PUDO" to R.string.amenity_flag_pudo,
        "FOOD" to R.string.amenity_flag_food_nearby,
        "BIKEHUB" to R.string.amenity_flag_bike_hub,
        "SCOOTERHUB" to R.string.amenity_flag_scoot_hub,
        "TNC" to R.string.amenity_flag_tnc
    )

    fun bind(amenity: AmenitiesJSON) {
        amenity.imagepath

        binding.icon.setImageDrawable(NetworkUtils.amenityIcon(amenity.code, itemView.context.resources))

        // The lookup is an exact, case-sensitive match on the code string. "CHARGE" yields the
        // charging label, while "charge" gets the empty title.
        val labelRes = codeToLabelRes[amenity.code]
        if (labelRes != null) {
            binding.title.text = resources.getString(labelRes)
        } else {
            binding.title.text = ""
        }
    }
}
