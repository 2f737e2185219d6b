/*
 * Holds city, state and country names, each defaulting to "Invalid"; toString shows only city and
 * state.
 */
package app.location

data class LocationDetails(
    var cityName: String? = "Invalid",
    var stateName: String? = "Invalid",
    val countryName: String? = "Invalid") {

    override fun toString(): String {
        return "$cityName, $stateName"
    }

}
