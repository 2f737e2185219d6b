package resources

import com.mitavik.android.client.R

/** Drawable resources of the shared UI components and message views. */
object DrawableResources {
    val addIcon = R.drawable.ic_component_add
    val changeLocation = R.drawable.ic_my_location_dot
    val cityIcon = R.drawable.ic_reservations_city
    val clearIcon = R.drawable.ic_close
    val durationIcon = R.drawable.ic_component_duration
    val editVehicle = R.drawable.ic_component_edit
    val errorIcon = R.drawable.ic_error
    val googlePayLogo = R.drawable.ic_payment_method_16dp
    val infoIcon = R.drawable.ic_component_info
    val locationIcon = R.drawable.il_location
    val paymentIcon = R.drawable.ic_baseline_credit_card_24
    val priceIcon = R.drawable.ic_component_price
    val search = R.drawable.ic_component_search
    val searchIcon = R.drawable.ic_component_search
    val successIcon = R.drawable.ic_check_icon
    val vehicleIcon = R.drawable.ic_car
    val visa = R.drawable.ic_cc_visa_icon
    val warningIcon = R.drawable.ic_component_warning
}
