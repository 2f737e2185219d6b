package resources

import com.mitavik.android.client.R

/** String resources of the shared UI components (top bars, search, vehicle and zone headers). */
object StringIds {
    val addVehicle = R.string.add_vehicle
    val addVehicleContentDescription = R.string.component_add_vehicle_description
    val backButtonDescription = R.string.back_content_description
    val changeLocationDescription = R.string.component_change_location_description
    val changeSubZoneDescription = R.string.component_change_sub_zone_description
    val clearDescription = R.string.component_clear_description
    val loading = R.string.component_loading
    val loadingDescription = R.string.component_loading_description
    val search = R.string.component_search
    val searchDescription = R.string.component_search_description
    val showLess = R.string.component_show_less
    val showMore = R.string.component_show_more
    val subZoneTitle = R.string.component_sub_zone_title
    val vehicleSelectorTitle = R.string.component_vehicle_selector_title
    val zoneTitle = R.string.component_zone_title
    val zoneTopBarTitle = R.string.component_zone_top_bar_title
}
