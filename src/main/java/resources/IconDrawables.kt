package resources

import com.mitavik.android.client.R

/** Drawable resources of the reservation search components. */
object IconDrawables {
    val currentLocationIcon = R.drawable.ic_reservations_current_location
    val locationServices = R.drawable.il_reservations_location_services
    val placeholder = R.drawable.image_placeholder
}
