package resources

import com.mitavik.android.client.R

/** String resources of the reservation search screen and its components. */
object SearchStrings {
    val apiError = R.string.reservations_search_api_error
    val cityIconDescription = R.string.reservations_search_city_icon_description
    val currentLocationIconDescription = R.string.reservations_search_current_location_description
    val enableLocation = R.string.reservations_search_enable_location
    val eventsTitle = R.string.reservations_search_events_title
    val firstHeaderSubtitle = R.string.reservations_search_first_header_subtitle
    val headerTitle = R.string.reservations_search_header_title
    val invalidZip = R.string.reservations_search_invalid_zip
    val locationServicesAlt = R.string.reservations_search_location_services_alt
    val locationsTitle = R.string.reservations_search_locations_title
    val noResults = R.string.reservations_search_no_results
    val noResultsPrefix = R.string.reservations_search_no_results_prefix
    val noSuggestions = R.string.reservations_search_no_suggestions
    val or = R.string.reservations_search_or
    val parking = R.string.reservations_search_parking
    val placeholder = R.string.reservations_search_placeholder
    val reserve = R.string.reservations_search_reserve
    val reserveTitle = R.string.reservations_search_reserve_title
    val resultsTitle = R.string.reservations_search_results_title
    val secondHeaderSubtitle = R.string.reservations_search_second_header_subtitle
    val tryAgain = R.string.reservations_search_try_again
    val upcoming = R.string.reservations_search_upcoming
    val useLocation = R.string.reservations_search_use_location
    val viewAll = R.string.reservations_search_view_all
}
