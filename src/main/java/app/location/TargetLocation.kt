/*
 * Describes a named target area by latitude, longitude, radius and an options string, read under
 * the JSON names given in SerializedName. The two companion instances share -0.0 coordinates, zero
 * radius and empty options, differing only in name.
 */
package app.location

import com.google.gson.annotations.SerializedName

data class TargetLocation(
    @SerializedName("name")
    val targetCityName: String,
    @SerializedName("latitude")
    var targetLatitude: Double,
    @SerializedName("longitude")
    var targetLongitude: Double,
    @SerializedName("radius")
    var targetRadius: Int,
    @SerializedName("options")
    var options: String
) {
    companion object {
        val LOCATION_OFF = TargetLocation("Location Off", -0.0, -0.0, 0, "")
        val LOCATION_UNKNOWN = TargetLocation("Location Unknown", -0.0, -0.0, 0, "")
    }

}
