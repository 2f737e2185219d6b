/*
 * Holds the coordinates, as strings, and the new-search flag that navigate uses to build the Map
 * deep link.
 */
package app.reservations

data class ReservationsNavigationArguments(
    val lat: String = "",
    val long: String = "",
    val useNewSearch: Boolean = false,
)
