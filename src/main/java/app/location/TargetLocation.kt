package app.location

import com.google.gson.annotations.SerializedName as c_2

data class TargetLocation(
    @c_2("name")
    val targetCityName: String,
    @c_2("latitude")
    var targetLatitude: Double,
    @c_2("longitude")
    var targetLongitude: Double,
    @c_2("radius")
    var targetRadius: Int,
    @c_2("options")
    var options: String
) {
    companion object {
        /**
         * Both sentinels share coordinates and radius, so only the name tells them apart under
         * data-class equality.
         */
        val LOCATION_OFF = TargetLocation("Location Off", -0.0, -0.0, 0, "")
        val LOCATION_UNKNOWN = TargetLocation("Location Unknown", -0.0, -0.0, 0, "")
    }

}
