package resources

import com.mitavik.android.client.R

/** Drawable resources of the reservation search components and the password fields. */
object IconDrawables {
    val currentLocationIcon = R.drawable.ic_reservations_current_location
    val locationServices = R.drawable.il_reservations_location_services
    val placeholder = R.drawable.image_placeholder
    val visibilityOn = R.drawable.ic_visibility_on
    val visibilityOff = R.drawable.ic_visibility_off
}
